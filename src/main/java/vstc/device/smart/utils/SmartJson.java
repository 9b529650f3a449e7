package vstc.device.smart.utils;

import com.example.syretro.util.Json;

/**
 * The JSON commands that go to a device through a camera (getFacilitySetting,
 * getFacilitySetting2); the same texts the app's Json class writes.
 */
public class SmartJson extends Json {
}
