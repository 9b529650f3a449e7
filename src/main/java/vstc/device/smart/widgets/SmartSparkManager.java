package vstc.device.smart.widgets;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Random;

/**
 * Draws the sparks that follow the finger on the colour screen. Each spark is an int[10] kept by
 * the view: [0] alive, [1] x, [2] y (both x100), [3] speed x, [4] speed y (x100 per frame),
 * [5] frames left, [6] frames at birth, [7] colour, [8] size. While isActive, dead sparks are born
 * again at the touch point.
 */
public class SmartSparkManager {

    public boolean isActive;

    private final Random random = new Random();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public void drawSpark(Canvas canvas, int x, int y, int[] spark) {
        if (spark == null || spark.length < 9) {
            return;
        }
        if (spark[0] == 0) {
            if (!isActive || random.nextInt(10) != 0) {
                return;
            }
            spark[0] = 1;
            spark[1] = x * 100;
            spark[2] = y * 100;
            spark[3] = random.nextInt(1200) - 600;
            spark[4] = random.nextInt(1200) - 900;
            spark[6] = 15 + random.nextInt(25);
            spark[5] = spark[6];
            spark[7] = Color.HSVToColor(new float[]{random.nextInt(60), 0.3f + random.nextFloat() * 0.7f, 1f});
            spark[8] = 2 + random.nextInt(4);
        }
        spark[1] += spark[3];
        spark[2] += spark[4];
        spark[4] += 30;
        spark[5]--;
        if (spark[5] <= 0) {
            spark[0] = 0;
            return;
        }
        paint.setColor(spark[7]);
        paint.setAlpha(255 * spark[5] / spark[6]);
        canvas.drawCircle(spark[1] / 100f, spark[2] / 100f, spark[8], paint);
    }
}
