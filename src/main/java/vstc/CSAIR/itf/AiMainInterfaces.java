/*
 * Callback contract with one method per AI feature, each taking a single boolean for that feature.
 */
package vstc.CSAIR.itf;

public interface AiMainInterfaces {
    void HumanTracking(boolean bool);

    void smokeDetection(boolean bool);

    void personDetectionTracking(boolean bool);

    void humanFramed(boolean bool);

    void cryDetection(boolean bool);

    void offWordDetection(boolean bool);

    void humanRecognition(boolean bool);

    void humanDetectionAlarm(boolean bool);
}
