/*
 * Carries the push type and per-vendor arguments that ConfigurationManager and its wrappers read
 * on each call; the setters only store values in public fields.
 */
package vstc.CSAIR.push.configuration;

public class ConfigurationPara {
    /**
     * The default of 5 matches no case in initPush, so it selects NullConfiguration.
     */
    public int pushType= 5;
    public int startHour,startMin,endHour,endMin;
    public String token,account,alias,topic;
    public int[] mixPara;

    public ConfigurationPara(){

    }

    public ConfigurationPara(int pushType){
        this.pushType=pushType;
    }

    public void setSaveToken(String token){
        this.token=token;
    }

    public void miParaSet(int startHour,int startMin,int endHour,int endMin){
        this.startHour=startHour;
        this.startMin=startMin;
        this.endHour=endHour;
        this.endMin=endMin;
    }

    public void miAliasSet(String alias){

        this.alias=alias;
    }

    public void miAccountSet(String account){
        this.account=account;
    }

    public void miTopicSet(String topic){
        this.topic=topic;
    }

    public void mixSetPara(int[] para){
        this.mixPara=para;
    }
}
