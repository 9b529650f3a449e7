/*
 * Reads and writes detection-area plans on a camera through Native_CGI and parses the device's
 * reply into region strings. One shared drawType (0 motion, 1 people, 2 off-work, 3 face detect, 4
 * face identify) selects the command code and the reply keys. It must be set before both the
 * request and the parsing of its reply. Parsed regions go to one listener, set through
 * setMoveAreaInterface.
 */
package vstc.CSAIR.helper;

import java.util.List;

import vstc.CSAIR.utils.MyStringUtils;

import vstc2.nativecaller.Native_CGI;

public class IndexCgiHelper {

    private int drawType = 0;
    /**
     * These are command codes sent to the device, not drawType values: drawType 1 maps to
     * PEOPLE_GET = 3 and PEOPLE_SET = 2.
     */
    public final static int MOVE_SET = 0,MOVE_GET = 1;
    public final static int PEOPLE_SET = 2,PEOPLE_GET = 3;
    public final static int OFF_WORK_SET = 4,OFF_WORK_GET = 5;
    public final static int FACE_DETECT_SET = 6,FACE_DETECT_GET = 7;
    public final static int FACE_IDENTIFY_SET = 8,FACE_IDENTIFY_GET = 9;


    public static IndexCgiHelper L(){
        return IndexCgiHolder.helper;
    }

    private static class IndexCgiHolder{
        private static IndexCgiHelper helper = new IndexCgiHelper();
    }

    /**
     * Single slot; each setMoveAreaInterface call replaces the previous listener.
     */
    private MoveAreaInterface moveAreaInterface;

    public int getDrawType() {
        return drawType;
    }

    public void setDrawType(int drawType) {
        this.drawType = drawType;
    }

    /**
     * A drawType outside 0..4 sends no request.
     */
    public void getO18devieDrawPlan(String strDID,String strPsw){
        if (getDrawType() == 0){
            Native_CGI.getO18devieDrawPlan(strDID, strPsw, MOVE_GET);
        }else if (getDrawType() == 1){
            Native_CGI.getO18devieDrawPlan(strDID, strPsw, PEOPLE_GET);
        }else if (getDrawType() == 2){
            Native_CGI.getO18devieDrawPlan(strDID, strPsw, OFF_WORK_GET);
        }else if (getDrawType() == 3){
            Native_CGI.getO18devieDrawPlan(strDID, strPsw, FACE_DETECT_GET);
        }else if (getDrawType() == 4){
            Native_CGI.getO18devieDrawPlan(strDID, strPsw, FACE_IDENTIFY_GET);
        }
    }

    /**
     * list_move is passed unchanged to the device for the mode drawType selects; a drawType
     * outside 0..4 sends nothing.
     */
    public void setO18deviceDrawPlan(String strDID,String strPsw,List<Integer> list_move){
        if (getDrawType() == 0){
            Native_CGI.setO18DrawPlan(strDID, strPsw, MOVE_SET, list_move);
        }else if (getDrawType() == 1){
            Native_CGI.setO18DrawPlan(strDID, strPsw, PEOPLE_SET, list_move);
        }else if (getDrawType() == 2){
            Native_CGI.setO18DrawPlan(strDID, strPsw, OFF_WORK_SET, list_move);
        }else if (getDrawType() == 3){
            Native_CGI.setO18DrawPlan(strDID, strPsw, FACE_DETECT_SET, list_move);
        }else if (getDrawType() == 4){
            Native_CGI.setO18DrawPlan(strDID, strPsw, FACE_IDENTIFY_SET, list_move);
        }
    }

    /**
     * Reads the command value and eighteen region values, numbered 0 to 17, whose key prefix
     * depends on drawType. For example, drawType 1 reads "pd_reign0=" through "pd_reign17=". An
     * unknown drawType falls back to the motion prefix.
     */
    public void moveDataDarw(String m_result){
        String command = MyStringUtils.spitValue(m_result, "command=");
        MyStringUtils.spitValue(m_result, "mask=");

        String type;
        if (getDrawType() == 0){
            type = "md_reign";
        }else if (getDrawType() == 1){
            type = "pd_reign";
        }else if (getDrawType() == 2){
            type = "depart_reign";
        }else if (getDrawType() == 3){
            type = "face_detect_reign";
        }else if (getDrawType() == 4){
            type = "face_recognition_reign";
        }else {
            type = "md_reign";
        }

        String md_reign0= MyStringUtils.spitValue(m_result, type+"0=");
        String md_reign1= MyStringUtils.spitValue(m_result, type+"1=");
        String md_reign2= MyStringUtils.spitValue(m_result, type+"2=");
        String md_reign3= MyStringUtils.spitValue(m_result, type+"3=");

        String md_reign4= MyStringUtils.spitValue(m_result, type+"4=");
        String md_reign5= MyStringUtils.spitValue(m_result, type+"5=");
        String md_reign6= MyStringUtils.spitValue(m_result, type+"6=");
        String md_reign7= MyStringUtils.spitValue(m_result, type+"7=");

        String md_reign8= MyStringUtils.spitValue(m_result, type+"8=");
        String md_reign9= MyStringUtils.spitValue(m_result, type+"9=");
        String md_reign10= MyStringUtils.spitValue(m_result, type+"10=");
        String md_reign11= MyStringUtils.spitValue(m_result, type+"11=");

        String md_reign12= MyStringUtils.spitValue(m_result, type+"12=");
        String md_reign13= MyStringUtils.spitValue(m_result, type+"13=");
        String md_reign14= MyStringUtils.spitValue(m_result, type+"14=");
        String md_reign15= MyStringUtils.spitValue(m_result, type+"15=");
        String md_reign16= MyStringUtils.spitValue(m_result, type+"16=");
        String md_reign17= MyStringUtils.spitValue(m_result, type+"17=");

        // With no listener set, the parsed values are dropped.
        if (moveAreaInterface!=null){
            moveAreaInterface.paramCall(md_reign0,md_reign1,md_reign2,md_reign3,md_reign4,md_reign5,md_reign6,md_reign7,md_reign8,md_reign9,md_reign10,md_reign11,md_reign12,md_reign13,md_reign14,md_reign15,md_reign16,md_reign17,command);
        }
    }

    public void setMoveAreaInterface(MoveAreaInterface moveAreaInterface) {
        this.moveAreaInterface = moveAreaInterface;
    }
}
