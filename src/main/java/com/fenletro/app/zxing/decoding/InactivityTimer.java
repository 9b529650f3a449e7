package com.fenletro.app.zxing.decoding;

/** SKELETON */
public class InactivityTimer {
}
