package com.fenletro.app.zxing.decoding;

/** SKELETON */
public class CommonActivityHandler extends android.os.Handler {
}
