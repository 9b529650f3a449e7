package cn.dralenex.cloudstorage.feature.view.adapter;

/**
 * Where an item of the list stands in its section: the section (groupId, title), the section's
 * item count and the item's index within it.
 */
public class GroupInfo {

    private int mGroupId;
    private String mTitle;
    private int mGroupLength;
    private int mPosition;

    public GroupInfo(int groupId, String title) {
        this.mGroupId = groupId;
        this.mTitle = title;
    }

    public int getGroupId() {
        return mGroupId;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }

    public int getGroupLength() {
        return mGroupLength;
    }

    public void setGroupLength(int groupLength) {
        this.mGroupLength = groupLength;
    }

    public int getPosition() {
        return mPosition;
    }

    public void setPosition(int position) {
        this.mPosition = position;
    }

    public boolean isFirstViewInGroup() {
        return mPosition == 0;
    }

    public boolean isLastViewInGroup() {
        return mGroupLength > 0 && mPosition == mGroupLength - 1;
    }
}
