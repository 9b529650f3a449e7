/*
 * A serializable record of one file's handling: its type, its name and an int state whose values
 * are listed on that field. It declares no serialVersionUID, so the JVM derives one from the class
 * shape, and any field change alters it.
 */
package com.mirobex.msg_center.bean;

import java.io.Serializable;

/**
 * 监测移动服务器
 */

public class PushFileidBean implements Serializable {

    private String file_Type;//文件类型　图片：picture 视频：vide
    private String file_name;//文件名
    private int stute;//0,不处理 1,失败 2, 成功

    public String getFile_name() {
        return file_name;
    }

    public void setFile_name(String file_name) {
        this.file_name = file_name;
    }

    public String getFile_Type() {
        return file_Type;
    }

    public void setFile_Type(String file_Type) {
        this.file_Type = file_Type;
    }

    public int getStute() {
        return stute;
    }

    public void setStute(int stute) {
        this.stute = stute;
    }
}
