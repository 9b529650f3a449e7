package vstc.CSAIR.bean;

/**
 * Switches of the human-detection alarm; motion_push_plan_enable is "1" when pushes follow the
 * plan.
 */
public class SwitchBean {

    private String motion_push_plan_enable;

    public String getMotion_push_plan_enable() {
        return motion_push_plan_enable;
    }

    public void setMotion_push_plan_enable(String motion_push_plan_enable) {
        this.motion_push_plan_enable = motion_push_plan_enable;
    }
}
