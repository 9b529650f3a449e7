/*
 * An AI command and its parameters travel as one request. A caller fills an AiRequest.Builder
 * through chained setters, and build() then copies the builder's values into a new AiRequest.
 * Request fields are package-private and, except for deleteSampleList, final, so code in this
 * package reads them directly once they are set. The delete list is copied at build time, which
 * keeps a request apart from later edits to the list held by its builder.
 */
package vstc.CSAIR.mk.ai.core;

import java.util.ArrayList;
import java.util.List;

import vstc.CSAIR.mk.ai.able.AiDealNotify;

public final class AiRequest {

    final boolean isSurport;
    final String uid;
    final String pwd;
    final String audioName;
    final String pathImage;
    final String pathImageSample;
    final String nameId;
    final String name;
    final String identity;
    /**
     * The only non-final field, because it is filled through setDeleteSampleList rather than by a
     * direct assignment. It stays null when the builder's list was null.
     */
    List<Integer> deleteSampleList;
    /**
     * Taken from the builder, where it defaults to 10 unless setDelayMsExe was called.
     */
    final int delayMsExe;
    final boolean whiteAble;
    final boolean strangeAble;
    final AiDealNotify listen;
    final AiConfig.AI_CMD cmd;

    /**
     * Package-private, so code outside this package creates requests only through Builder.build().
     */
    AiRequest(Builder builder) {

        isSurport = builder.isSurport;
        uid = builder.uid;
        pwd = builder.pwd;
        audioName = builder.audioName;
        pathImage = builder.pathImage;
        pathImageSample = builder.pathImageSample;
        listen = builder.listen;
        nameId = builder.nameId;
        name = builder.name;
        identity = builder.identity;
        // Goes through the copying helper instead of taking the builder's reference.
        setDeleteSampleList(builder.deleteSampleList);
        cmd = builder.cmd;

        delayMsExe = builder.delayMsExe;
        whiteAble = builder.whiteAble;
        strangeAble = builder.strangeAble;
    }

    /**
     * Copies the list element by element into a new ArrayList. For example, a builder list [3, 5]
     * becomes a separate [3, 5] in the request, and adding 7 to the builder's list later leaves
     * the request at [3, 5]. An empty input gives an empty list, not null.
     */
    private void setDeleteSampleList(List<Integer> deleteSampleList){
        if(deleteSampleList == null){
            return;
        }
        this.deleteSampleList = new ArrayList<>();
        for(int i=0; i<deleteSampleList.size(); i++){
            this.deleteSampleList.add(deleteSampleList.get(i));
        }
    }

    /**
     * Fluent builder in which each setter overwrites one value and returns this for chaining. The
     * getters return whatever was last set, and build() may be called several times, each call
     * making a separate request.
     */
    public static class Builder {

        boolean isSurport = false;
        String uid = null;
        String pwd = null;
        String audioName = null;
        String pathImage = null;
        String pathImageSample = null;
        AiDealNotify listen = null;
        String nameId = null;
        String name = null;
        String identity = null;
        List<Integer> deleteSampleList = null;
        int delayMsExe = 10;
        boolean whiteAble = false;
        boolean strangeAble = false;
        AiConfig.AI_CMD cmd = AiConfig.AI_CMD.no;

        /**
         * Resets every field to the same defaults as the field initializers: nulls, false flags, a
         * delay of 10 and the no command.
         */
        public Builder() {
            isSurport = false;
            uid = null;
            pwd = null;
            audioName = null;
            pathImage = null;
            pathImageSample = null;
            listen = null;
            nameId = null;
            name = null;
            identity = null;
            deleteSampleList = null;
            delayMsExe = 10;
            whiteAble = false;
            strangeAble = false;
            cmd = AiConfig.AI_CMD.no;
        }

        public Builder setSurport(boolean surport){
            isSurport = surport;
            return this;
        }

        public boolean getSurport(){
            return isSurport;
        }

        public Builder setUid(String uid){
            this.uid = uid;
            return this;
        }

        public String getUid(){
            return uid;
        }

        public Builder setPwd(String pwd){
            this.pwd = pwd;
            return this;
        }

        public String getPwd(){
            return pwd;
        }

        public Builder setAudioName(String audioName){
            this.audioName = audioName;
            return this;
        }

        public String getAudioName(){
            return audioName;
        }

        public Builder setPathImage(String pathImage){
            this.pathImage = pathImage;
            return this;
        }

        public String getPathImage(){
            return pathImage;
        }

        public Builder setPathImageSample(String pathImageSample){
            this.pathImageSample = pathImageSample;
            return this;
        }

        public String getPathImageSample(){
            return pathImageSample;
        }

        public Builder setListen(AiDealNotify listen){
            this.listen = listen;
            return this;
        }

        public AiDealNotify getListen(){
            return listen;
        }

        public Builder setNameId(String nameId){
            this.nameId = nameId;
            return this;
        }

        public String getNameId(){
            return nameId;
        }

        public Builder setName(String name){
            this.name = name;
            return this;
        }

        public String getName(){
            return name;
        }

        public Builder setIdentity(String identity){
            this.identity = identity;
            return this;
        }

        public String getIdentity(){
            return identity;
        }

        /**
         * Stores the caller's list reference as is, so getDeleteSampleList returns that same list.
         * The copy is made only when build() runs.
         */
        public Builder setDeleteSampleList(List<Integer> deleteSampleList){
            this.deleteSampleList = deleteSampleList;
            return this;
        }

        public List<Integer> getDeleteSampleList(){
            return deleteSampleList;
        }

        public Builder setDelayMsExe(int delayMsExe){
            this.delayMsExe = delayMsExe;
            return this;
        }

        public int getDelayMsExe(){
            return delayMsExe;
        }

        public Builder setWhiteAble(boolean whiteAble){
            this.whiteAble = whiteAble;
            return this;
        }

        public boolean getWhiteAble(){
            return whiteAble;
        }

        public Builder setStrangeAble(boolean strangeAble){
            this.strangeAble = strangeAble;
            return this;
        }

        public boolean getStrangeAble(){
            return strangeAble;
        }

        public Builder setCmd(AiConfig.AI_CMD cmd){
            this.cmd = cmd;
            return this;
        }

        public AiConfig.AI_CMD getCmd(){
            return cmd;
        }

        /**
         * Passes this builder to the AiRequest constructor, which reads all fields at that moment.
         * Setters called afterwards do not affect an AiRequest already returned.
         */
        public AiRequest build() {
            return new AiRequest(this);
        }
    }
}
