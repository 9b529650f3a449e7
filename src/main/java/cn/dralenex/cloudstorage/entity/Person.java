package cn.dralenex.cloudstorage.entity;

/**
 * A face from the camera's whitelist. ID "0" stands for strangers; an empty ID marks the
 * "add a face" entry of the picker.
 */
public class Person implements BaseEntity {

    private String ID;
    private String name;
    private String photo;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    @Override
    public String toString() {
        return "Person{ID='" + ID + "', name='" + name + "', photo='" + photo + "'}";
    }
}
