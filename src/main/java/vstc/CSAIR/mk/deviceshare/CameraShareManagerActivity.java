/*
 * Shows a QR code that encodes one camera's uid in a JSON share payload, and lets the user save
 * that image. Callers build the launch intent with newIntent, whose uid extra onCreate reads
 * before setting the hint text and generating the QR bitmap. The bitmap in qrImg is shared by QR
 * generation, the save button and onDestroy, which recycles it when the screen is closed.
 */
package vstc.CSAIR.mk.deviceshare;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.util.LanguageUtil;
import com.google.zxing.WriterException;
import com.fenletro.app.zxing.encoding.EncodingHandler;

import org.json.JSONException;
import org.json.JSONObject;

import vstc.CSAIR.BaseApplication;
import vstc.CSAIR.GlobalActivity;
import vstc.CSAIR.client.R;
import vstc.CSAIR.mk.utils.Tools;
import vstc.CSAIR.utils.ToastUtils;

public class CameraShareManagerActivity extends GlobalActivity {
   private Bitmap qrImg;
   /**
    * Extra key used both by newIntent to store the uid and by onCreate to read it back, so the two
    * must stay identical.
    */
   private static final String INTENT_EXTRA_UID="CameraShareManagerActivity_CAEMRA_UID";
   private String uid;
   /**
    * Set after the first save so the same image is written to storage at most once per screen
    * instance.
    */
   boolean haveSaveQRImg=false;
   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_camera_share);
      BaseApplication.getInstance().addActivity(this);
      // If the intent has no uid extra this is null, and setQRCodeImg then leaves the image view
      // empty.
      uid=getIntent().getStringExtra(INTENT_EXTRA_UID);
      setHintTv();
      setQRCodeImg();
      findViewById(R.id.save_code_btn).setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {

            // Only the first tap writes the file; later taps skip the write but still show the
            // saved toast below.
            if(!haveSaveQRImg){
                Tools.savePicToSDcard(CameraShareManagerActivity.this,uid,qrImg);
                haveSaveQRImg=true;
            }

            ToastUtils.showToast(CameraShareManagerActivity.this,CameraShareManagerActivity.this.getResources().getString(com.common.R.string.camera_device_share_qr_saved));
         }
      });
      findViewById(R.id.back_bimg).setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            CameraShareManagerActivity.this.finish();
         }
      });
   }

   @Override
   protected void onDestroy() {
      super.onDestroy();
      // Recycling frees the bitmap's pixel memory; clearing the field afterwards keeps anything
      // from drawing the recycled bitmap.
      if(qrImg!=null){
         qrImg.recycle();
      }
      qrImg=null;
   }

   public static Intent newIntent(Context context,String uid){
      Intent intent=new Intent();
      intent.setClass(context, CameraShareManagerActivity.class);
      intent.putExtra(INTENT_EXTRA_UID,uid);
      return intent;
   }
   private void setHintTv(){
      TextView hintTv=(TextView)this.findViewById(R.id.scan_code_tip_tv);
      // When LanguageUtil reports Japanese, a fixed Japanese sentence is shown instead of the
      // resource strings used in the other branch.
      if(LanguageUtil.isJaLanguage()){
        if("VSTC".equalsIgnoreCase("genius")) {
            hintTv.setText("このデバイスを追加するには、APPホームページの“+”をタップして、”共有追加”でQRコードをスキャンして下さい。");

        }else{
            hintTv.setText("このデバイスを追加するには、Eye4ホームページの“+”をタップして、”共有追加”でQRコードをスキャンして下さい。");
        }
      }else {
         // Builds one styled line from resource strings: the "+" and the scan-add label use the
         // theme colour resource, and the surrounding hint text is black.
         hintTv.setText(Html.fromHtml("<font color=\"#000000\">" +
                 getString(com.common.R.string.code_share_hint1) +
                 "</font><font color=\"" + getResources().getString(com.common.R.string.theme_color_font) + "\">+" +
                 "</font><font color=\"#000000\">" +
                 getString(com.common.R.string.smart_code_share_hint2) +
                 "</font><font color=\"" + getResources().getString(com.common.R.string.theme_color_font) + "\">" +
                 getString(com.common.R.string.smart_go_scan_add) +
                 "</font><font color=\"#000000\">" +
                 getString(com.common.R.string.smart_code_share_hint3) + "</font>"));
      }
   }
   private void setQRCodeImg(){
      try {
         // Without a uid no payload is built, so qrImg stays null and the image view keeps its
         // layout default.
         if(uid==null){
            return ;
         }
         // For uid "ABC" the encoded text carries ACT, TYPE, ID, MODEL, PASS and FROM keys, with
         // ID set to "ABC" and every other key set to a fixed word such as "Share" or "Camera".
         JSONObject jsonObject=new JSONObject();
         jsonObject.put("ACT","Share");
         jsonObject.put("TYPE","Camera");
         jsonObject.put("ID",uid);
         jsonObject.put("MODEL","Share");
         jsonObject.put("PASS","Share");
         jsonObject.put("FROM","Share");
         // 450 is passed as the size argument of the generated bitmap; on a WriterException qrImg
         // keeps its previous value and the image is not set.
         qrImg = EncodingHandler.createQRCode(jsonObject.toString(),450);
         ((ImageView)this.findViewById(R.id.code_imge)).setImageBitmap(qrImg);
      } catch (WriterException e) {
         e.printStackTrace();
      } catch (JSONException e) {
         e.printStackTrace();
      }
   }
}
