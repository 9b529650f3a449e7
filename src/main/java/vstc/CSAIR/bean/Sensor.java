/*
 * A plain record for one paired sensor, filled through setters with no checks on any value. It is
 * Serializable, so it can be handed whole between screens in an Intent or Bundle, and its field
 * names and types make up that serialized form. Every int field starts at 0, so an unset id, type,
 * status or preset reads as 0.
 */
package vstc.CSAIR.bean;

import java.io.Serializable;

/**
 * A sensor paired with a camera (door contact, remote, smoke ...): its id on the camera, the
 * camera it is bound to, its name and description, type, status, linked preset and its
 * three-part code.
 */
public class Sensor implements Serializable {

    private int id;
    /**
     * Links the sensor to one camera; a record with no camera set keeps null here.
     */
    private String binddevice;
    private String name;
    private String desc;
    private int type;
    private int status;
    private int presetid;
    /**
     * The code is split over three separate ints, so all three must be set to carry the whole
     * code; any part left unset stays 0.
     */
    private int sensorid1;
    private int sensorid2;
    private int sensorid3;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getBinddevice() {
        return binddevice;
    }

    public void setBinddevice(String binddevice) {
        this.binddevice = binddevice;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getPresetid() {
        return presetid;
    }

    public void setPresetid(int presetid) {
        this.presetid = presetid;
    }

    public int getSensorid1() {
        return sensorid1;
    }

    public void setSensorid1(int sensorid1) {
        this.sensorid1 = sensorid1;
    }

    public int getSensorid2() {
        return sensorid2;
    }

    public void setSensorid2(int sensorid2) {
        this.sensorid2 = sensorid2;
    }

    public int getSensorid3() {
        return sensorid3;
    }

    public void setSensorid3(int sensorid3) {
        this.sensorid3 = sensorid3;
    }
}
