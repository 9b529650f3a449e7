package com.fenletro.app.zxing.decoding;

/** SKELETON */
public class RGBLuminanceSource extends com.google.zxing.LuminanceSource {
}
