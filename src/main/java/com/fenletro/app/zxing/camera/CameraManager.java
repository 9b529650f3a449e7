package com.fenletro.app.zxing.camera;

/** SKELETON */
public class CameraManager {
}
