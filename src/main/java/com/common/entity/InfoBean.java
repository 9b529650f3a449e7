/*
 * Holds a camera's info object; its core is push_config, a list of PushConfig, one per alarm type,
 * each of which may carry an app_faceID list with settings for single known faces. The lookups
 * getPushConfigForId and getAppFaceID return the stored entry or create a default one and append
 * it to the list, so a caller edits the returned object and then saves the whole InfoBean. A face
 * copies its type's channel values only when it is created, so later changes to the type do not
 * reach faces already in the list.
 */
package com.common.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A camera's info object as the server keeps it ("info" of a device): its name, password and
 * model, and push_config, the notice channels of each alarm type. Read and written as JSON.
 */
public class InfoBean implements Serializable {
    private String name;
    private String nickname;
    private String password;
    private String encryptionPwd;
    private String model;
    private String push;
    /**
     * Starts empty, but setPush_config or a JSON reader can set it to null; getPushConfigForId
     * restores a list in that case.
     */
    private List<PushConfig> push_config = new ArrayList<>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getEncryptionPwd() {
        return encryptionPwd;
    }

    public void setEncryptionPwd(String encryptionPwd) {
        this.encryptionPwd = encryptionPwd;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getPush() {
        return push;
    }

    public void setPush(String push) {
        this.push = push;
    }

    public List<PushConfig> getPush_config() {
        return push_config;
    }

    public void setPush_config(List<PushConfig> push_config) {
        this.push_config = push_config;
    }

    /**
     * The config of alarm type key. A type not in the list yet is added with the defaults (app
     * notice on with the system sound, the other channels off), so every key has a config.
     */
    public PushConfig getPushConfigForId(String key) {
        // Replaces a null list so the search and the add below cannot throw.
        if (push_config == null) {
            push_config = new ArrayList<>();
        }
        for (PushConfig config : push_config) {
            // A null key matches nothing, so each call with null appends another config whose key
            // is null.
            if (key != null && key.equals(config.getKey())) {
                return config;
            }
        }
        // Defaults come from the field initializers: app on, app_beep "0", channelId "default",
        // email, wechat, voice and sms off. For example, getPushConfigForId("40") on an empty list
        // returns such a config with key "40", and the list then holds one entry.
        PushConfig config = new PushConfig();
        config.setKey(key);
        // The list itself gets the object, not a copy, so the caller's changes are kept when this
        // InfoBean is written out.
        push_config.add(config);
        return config;
    }

    /**
     * Notice channels of one alarm type (key, e.g. "40" crying, "43" known faces). app_beep and
     * channelId name the notification sound; "0" and "default" are the system sound.
     */
    public static class PushConfig implements Serializable {
        private String key;
        /**
         * On by default, so a type with no stored config still notifies in the app.
         */
        private boolean app = true;
        private String app_beep = "0";
        private boolean email;
        private boolean wechat;
        private boolean voice;
        private boolean sms;
        private String channelId = "default";
        /**
         * Per-face overrides; entries are made by getAppFaceID.
         */
        private List<app_faceID> app_faceID = new ArrayList<>();

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public boolean isApp() {
            return app;
        }

        public void setApp(boolean app) {
            this.app = app;
        }

        public String getApp_beep() {
            return app_beep;
        }

        public void setApp_beep(String app_beep) {
            this.app_beep = app_beep;
        }

        public boolean isEmail() {
            return email;
        }

        public void setEmail(boolean email) {
            this.email = email;
        }

        public boolean isWechat() {
            return wechat;
        }

        public void setWechat(boolean wechat) {
            this.wechat = wechat;
        }

        public boolean isVoice() {
            return voice;
        }

        public void setVoice(boolean voice) {
            this.voice = voice;
        }

        public boolean isSms() {
            return sms;
        }

        public void setSms(boolean sms) {
            this.sms = sms;
        }

        public String getChannelId() {
            return channelId;
        }

        public void setChannelId(String channelId) {
            this.channelId = channelId;
        }

        public List<app_faceID> getApp_faceID() {
            return app_faceID;
        }

        public void setApp_faceID(List<app_faceID> app_faceID) {
            this.app_faceID = app_faceID;
        }

        /**
         * The settings of the known face faceId; added with the type's own channels if the face
         * has none yet, so every face has settings.
         */
        public app_faceID getAppFaceID(String faceId) {
            // Same null guard as for push_config, for a face list that was set or read as null.
            if (app_faceID == null) {
                app_faceID = new ArrayList<>();
            }
            for (app_faceID face : app_faceID) {
                // A null faceId never matches, so it always adds a new entry.
                if (faceId != null && faceId.equals(face.getFaceID())) {
                    return face;
                }
            }
            app_faceID face = new app_faceID();
            face.setFaceID(faceId);
            // Copies the type's values at this moment. For example, with the type at app false and
            // email true, the face starts at app false and email true; setting the type's email
            // false afterwards leaves this face at true.
            face.setApp(app);
            // The type's app_beep goes into the face's app_voice; the two fields have different
            // names but hold the same sound value.
            face.setApp_voice(app_beep);
            face.setEmail(email);
            face.setWechat(wechat);
            face.setVoice(voice);
            face.setSms(sms);
            face.setChannelId(channelId);
            // The object appended to the list is the same one returned, so edits to it are saved
            // with the type.
            app_faceID.add(face);
            return face;
        }

        /**
         * Notice channels for one known face of the face alarm.
         */
        public static class app_faceID implements Serializable {
            /**
             * The key that getAppFaceID compares against.
             */
            private String faceID;
            private boolean app = true;
            /**
             * The face's notification sound, in the same form as PushConfig.app_beep; "0" is the
             * system sound.
             */
            private String app_voice = "0";
            private boolean email;
            private boolean wechat;
            private boolean voice;
            private boolean sms;
            private String channelId = "default";

            public String getFaceID() {
                return faceID;
            }

            public void setFaceID(String faceID) {
                this.faceID = faceID;
            }

            public boolean isApp() {
                return app;
            }

            public void setApp(boolean app) {
                this.app = app;
            }

            public String getApp_voice() {
                return app_voice;
            }

            public void setApp_voice(String app_voice) {
                this.app_voice = app_voice;
            }

            public boolean isEmail() {
                return email;
            }

            public void setEmail(boolean email) {
                this.email = email;
            }

            public boolean isWechat() {
                return wechat;
            }

            public void setWechat(boolean wechat) {
                this.wechat = wechat;
            }

            public boolean isVoice() {
                return voice;
            }

            public void setVoice(boolean voice) {
                this.voice = voice;
            }

            public boolean isSms() {
                return sms;
            }

            public void setSms(boolean sms) {
                this.sms = sms;
            }

            public String getChannelId() {
                return channelId;
            }

            public void setChannelId(String channelId) {
                this.channelId = channelId;
            }
        }
    }
}
