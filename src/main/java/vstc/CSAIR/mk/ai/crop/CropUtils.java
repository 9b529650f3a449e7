package vstc.CSAIR.mk.ai.crop;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.yalantis.ucrop.UCrop;

import java.io.File;

import vstc.CSAIR.mk.ai.core.AiConfig;

/**
 * Files and intents for taking or picking a face picture and cropping it to the 4:5 portrait the
 * camera's face recognition takes (512 x 640). All files live in the face folder
 * AiConfig.AI_DISCERN_IMAGES_PATH_CROP.
 */
public class CropUtils {
    private static final String CAPTURE_FILE = "capture.jpg";
    private static final String CROP_FILE = "crop.png";
    private static final String TEMP_FILE = "crop_temp.jpg";

    private static File faceDir() {
        File dir = new File(AiConfig.AI_DISCERN_IMAGES_PATH_CROP);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /** Where the system camera writes the photo it takes. */
    public static String getFilePath() {
        return new File(faceDir(), CAPTURE_FILE).getAbsolutePath();
    }

    /** Where a large crop is re-encoded as a 512 x 640 JPEG. */
    public static String getFileTempPath() {
        return new File(faceDir(), TEMP_FILE).getAbsolutePath();
    }

    /** The system camera, writing its photo to getFilePath(). */
    public static Intent getCaptureIntent(Context context) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(getFilePath())));
        return intent;
    }

    /** The gallery, to pick one picture. */
    public static Intent getPickIntent(Context context) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        return intent;
    }

    /** A file Uri for a picture path. */
    public static Uri getUrl(Context context, String path) {
        return Uri.fromFile(new File(path));
    }

    /** A 4:5 crop of source, written as PNG into the face folder. */
    public static UCrop getOptions(Uri source) {
        Uri destination = Uri.fromFile(new File(faceDir(), CROP_FILE));
        return UCrop.of(source, destination)
                .withAspectRatio(4, 5)
                .withMaxResultSize(1024, 1280);
    }
}
