/*
 * Shows a cross-promotion overlay whose image rotates through a weighted random pick from a game
 * list, and handles clicks by opening a link or by downloading and installing an APK.
 * showNavigatePaster loads the list from MggControl, inflates the overlay once and starts a timer
 * that picks a new game every 30 seconds on the main thread. hideNavigatePaster hides the view and
 * cancels the timer. A click on an APK link checks the storage permission, downloads on a
 * background thread, opens the system installer and then polls each second for the package. Each
 * step is reported as a numbered custom event through MARPlatform.
 */
package com.torlavio.sdk.gg.topon.navigate;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.torlavio.sdk.MARSDK;
import com.torlavio.sdk.SDKParams;
import com.torlavio.sdk.gg.control.MggControl;
import com.torlavio.sdk.gg.topon.utils.DownloadUtils;
import com.torlavio.sdk.gg.topon.utils.IDownloadLister;
import com.torlavio.sdk.log.Log;
import com.torlavio.sdk.platform.MARPlatform;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NavigatePaster {

    /**
     * The single shared instance, created lazily by getInstance. All the state below belongs to
     * it.
     */
    private static NavigatePaster instance = null;
    /**
     * Host activity for views, toasts and intents. If it is still null when init runs, it is taken
     * from MARSDK.
     */
    private Activity mActivity = null;

    private View navigatePasterView = null;
    
    private ImageView navigatePasterImageView = null;


    /**
     * True from showNavigatePaster until hideNavigatePaster. It blocks a second show and feeds
     * getNavigatePasterFlag.
     */
    private boolean isShowingNavigatePaster = false;

    /**
     * The game picked by the latest updateImg, whose URL reportNavigatePasterClick reads. It stays
     * null until the first pick.
     */
    private JSONObject gameJsonObject = null;

    private Timer timerUpdateNavigatePaster = null;
    /**
     * Refresh period in seconds. runTimer multiplies it by 1000, so the image changes every 30000
     * ms.
     */
    private int updateTime = 30;

    /**
     * Cached after the first non-empty fetch. Each entry needs an integer "sort", a
     * "pushGamePicture" and a "pushGameUrl".
     */
    private JSONArray navigateGameList = null;
    private Handler handler;
    /**
     * Built once in runHandler and then reused. It reads the handler field rather than a captured
     * copy, so it still works after checkInstallSuccess replaces the Handler.
     */
    private Runnable runnable;
    private String gameUrl;
    private String apkName;
    /**
     * Package name read from the downloaded APK. While it is null, getInstallStatus returns false.
     */
    private String  packageName;
    private String apkFilePath;

    private boolean hasInit = false;
    /**
     * Set while a download runs so that repeated clicks don't start another one. Both the success
     * and the fail callbacks clear it.
     */
    private boolean hasStartDownload =false;
    public static NavigatePaster getInstance(){
        if(instance == null){
            instance = new NavigatePaster();
        }
        return instance;
    }


    /**
     * Runs once, guarded by hasInit. The overlay is added on top of the activity's existing
     * content instead of replacing it. The layout and view IDs are looked up by name at runtime.
     */
    private void init(){
        if(mActivity == null){
            mActivity = MARSDK.getInstance().getContext();
        }

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        LayoutInflater inflater = LayoutInflater.from(mActivity);
        navigatePasterView = inflater.inflate(mActivity.getResources().getIdentifier("mar_ss_navigate_paster_layout",
                "layout", mActivity.getPackageName()), null);
        mActivity.addContentView(navigatePasterView, params);
        ImageView streamerView = mActivity.findViewById(mActivity.getResources().getIdentifier(
                "mar_navigate_paster_streamer", "id", mActivity.getPackageName()));

        if(streamerView != null){
            Log.e("MARSDK", "oppo sdk paster shownative mar_inters_click_btn ");
            // The streamer's background must be an AnimationDrawable. Its frame animation starts
            // as soon as the overlay is added.
            AnimationDrawable streamerAnimation = (AnimationDrawable) streamerView.getBackground();
            streamerAnimation.start();
        }

        ImageView closeImageView = navigatePasterView.findViewById(mActivity.getResources().getIdentifier("mar_navigate_paster_close",
                "id", mActivity.getPackageName()));
        // Closing goes through hideNavigatePaster, so it also cancels the refresh timer.
        closeImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideNavigatePaster();
            }
        });
    }

    /**
     * Picks one game with a probability proportional to its "sort" weight, loads its picture with
     * Glide and binds the click handler. A JSON error skips the update and keeps the previous
     * game.
     */
    private  void updateImg(){
        Log.d("MARSDK", "updateImg============");

        //获取权重
        int allWeight = 0;
        int nowWeight = 0;
        try {
            int[] weight = new int[navigateGameList.length()];
                for(int k = 0; k < navigateGameList.length(); k ++){
                    weight[k] = ((JSONObject) navigateGameList.get(k)).getInt("sort");
                    allWeight += weight[k];
                }
                //随机数
                int randomNum = (int)Math.floor(Math.random()  * allWeight + 1);
                int gameIndex = 0;
                for(int i = 0; i < weight.length; i++){
                    if(randomNum <= nowWeight + weight[i]){
                        gameIndex = i;
                        break;
                    }
                    nowWeight += weight[i];
                }

            gameJsonObject =  (JSONObject) navigateGameList.get(gameIndex);
            Log.d("MARSDK", "gameJsonObject:" + gameJsonObject.toString());
            navigatePasterImageView = navigatePasterView.findViewById(mActivity.getResources().getIdentifier("mar_navigate_paster_img",
                    "id", mActivity.getPackageName()));
            Glide.with(mActivity).load(gameJsonObject.getString("pushGamePicture"))
                    .into(navigatePasterImageView);


            // The listener is rebound on each refresh. A click acts on whatever gameJsonObject
            // holds at that moment.
            navigatePasterImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    reportNavigatePasterClick();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stays true until requestPermissions runs. After that, a missing storage permission blocks
     * the paster from showing.
     */
    private boolean userFirstRequestPermission = true;
    /**
     * Before the first permission request only the showing state matters. After it, the storage
     * permission must also be granted. In both cases a paster that is already on screen gives
     * false.
     */
    public boolean getNavigatePasterFlag(){
        if (!userFirstRequestPermission){
            if (!checkPermissions()) {
                Log.d("MARSDK", "用户已拒绝存储权限");
                return false;
            }else {
                return !isShowingNavigatePaster;
            }
        }else {
            if (isShowingNavigatePaster) {
                Log.d("MARSDK: ", "正在展示互推贴片");
                return false;
            } else {
                return true;
            }
        }
    }

    public void showNavigatePaster(){
        Log.d("MARSDK: ", "navigateGameList？" + isShowingNavigatePaster);

        // The list is fetched once and cached. A null or empty result aborts this show, and the
        // next call tries the fetch again.
        if(navigateGameList == null){
            navigateGameList = MggControl.getInstance().getNavigateGameList();
            if(navigateGameList == null || navigateGameList.length() <= 0){
                Log.d("MARSDK: ", "互推样式为null");
                return;
            }
        }

        if (!userFirstRequestPermission && !checkPermissions()) {
            Log.d("MARSDK", "用户已拒绝存储权限");
            return;
        }

        if (isShowingNavigatePaster) {
            Log.d("MARSDK: ", "正在展示互推贴片");
            return;
        }
        // Marked as showing before init and before the timer starts, so a repeated call returns at
        // the check above.
        isShowingNavigatePaster = true;

        if(!hasInit){
            init();
            hasInit = true;
        }

        Log.d("MARSDK", "showNavigatePaster================");
        // The timer's first tick has no delay but is posted to the main thread. The visibility set
        // below shows the overlay until that tick loads an image.
        runTimer();
        if (navigatePasterView != null) {
            navigatePasterView.setVisibility(View.VISIBLE);
        }

    }

    public void hideNavigatePaster(){
        Log.d("MARSDK", "hideNavigatePaster================");
        isShowingNavigatePaster = false;

        if (navigatePasterView != null) {
            navigatePasterView.setVisibility(View.GONE);
        }

        // Cancelling and clearing the timer lets the next show create a fresh one in runTimer
        // without a leftover task.
        if(timerUpdateNavigatePaster != null){
            timerUpdateNavigatePaster.cancel();
            timerUpdateNavigatePaster = null;
        }
    }

    /**
     * Timer tasks run on a background thread, so each tick posts its view work to the main thread.
     * Every tick also reports a show event (type 1).
     */
    private void runTimer(){
        timerUpdateNavigatePaster = new Timer();
        timerUpdateNavigatePaster.schedule(new TimerTask() {
            @Override
            public void run() {
                MARSDK.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        updateImg();
                        if (navigatePasterView != null) {
                            navigatePasterView.setVisibility(View.VISIBLE);
                        }

                        UMReportCustomEvent(1);
                    }
                });

            }
        }, 0, updateTime * 1000);
    }

    /**
     * Does nothing until updateImg has picked a game. The click is reported (type 2) before the
     * URL is acted on.
     */
    public void reportNavigatePasterClick(){
        if(gameJsonObject == null){
            return;
        }
        Log.d("MARSDK", "reportNavigatePasterClick================");

        UMReportCustomEvent(2);
        try {
            gameUrl = gameJsonObject.getString("pushGameUrl");
            if (gameUrl == null || gameUrl.isEmpty() ){
                Log.e("MARSDK","请检查URL是否正常:"+gameUrl);
                return;
            }
            // Any URL ending in "apk" is downloaded and installed. All other URLs are passed to
            // the system as a VIEW intent.
            if (gameUrl.endsWith("apk")){
                downloadAPK();
            }else {
                Uri uri = Uri.parse(gameUrl);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                mActivity.startActivity(intent);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Checks the storage permission on the main thread. If it is granted, the download runs on a
     * new thread. If it is denied before any request, a no-permission event (type 3) is reported
     * and the permission is requested. If it is denied after a request, the paster is only hidden.
     */
    private void downloadAPK() {
        MARSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (checkPermissions()){
                    new Thread(new Runnable(){
                        @Override
                        public void run() {
                            downloadFile();
                        }
                    }).start();
                }else {
                    if (!userFirstRequestPermission){
                        hideNavigatePaster();
                        return;
                    }
                    UMReportCustomEvent(3);
                    Log.d("MARSDK", "没有权限,申请获取权限");
                    requestPermissions();
                }

            }
        });
    }
    public void downloadFile(){
        if (hasStartDownload){
            Log.d("MARSDK", "正在下载");
            return;
        }
        hasStartDownload=true;
        Log.d("MARSDK", "downloadAPK================");
        MARSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                showTip("正在下载...");
            }
        });

        // The file is named after the last URL path segment, so "files/game.apk" gives "game.apk".
        // readApkPackageName and the installer later rebuild the path from this name.
        String[] urlParts =gameUrl.split("/");
        apkName=urlParts[urlParts.length-1];//将apk名字存储
        DownloadUtils.builder().setUrl(gameUrl)
                .setFileName(apkName)
                .setContext(mActivity)
                .setLister(new IDownloadLister() {
                    @Override
                    public void success() {
                        hasStartDownload= false;
                        UMReportCustomEvent(6);
                        //准备下载完成安装
                        readApkPackageName();
                        // The package name is read and polling is started before the installer
                        // opens, because the poll compares against that name. checkNum is reset so
                        // that each download gets the full polling window.
                        checkNum = 0;
                        checkInstallSuccess();//检测安装状态
                        File apk = new File(DownloadUtils.getDownloadDir(mActivity), apkName);
                        // 此处尝试调起安装页面
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            Uri uri = FileProvider.getUriForFile(
                                    mActivity,
                                    mActivity.getApplication().getPackageName() + ".xplay.installapk.fileprovider",
                                    apk
                            );
                            intent.setDataAndType(uri, "application/vnd.android.package-archive");
                        } else {
                            intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
                        }
                        mActivity.startActivity(intent);
                    }

                    @Override
                    public void fail() {
                        hasStartDownload = false;
                    }
                }).download();
    }

    private void showTip(String text){
        Toast.makeText(mActivity, text, Toast.LENGTH_LONG).show();
    }
    public boolean checkPermissions() {
        return ContextCompat.checkSelfPermission(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }
    public void requestPermissions() {
        userFirstRequestPermission=false;
        // Clears userFirstRequestPermission before asking (request code 1). From then on, a
        // missing permission stops both showing the paster and downloading.
        ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
    }
    /**
     * Removes any poll left from an earlier download before starting a new one, so only one
     * install check runs at a time.
     */
    public void checkInstallSuccess(){
        if (handler!=null){
            Log.d("MARSDK","removeCallbacks");
            handler.removeCallbacks(runnable);
            handler=null;
        }
        handler=new Handler();
        runHandler();
    }
    int checkNum = 0;
    /**
     * Polls once a second. With checkNum starting at 0, the runs see checkNum values 0 through 61,
     * so the install is awaited for about 62 seconds before a failure event (type 5) is sent. A
     * match sends a success event (type 4). Either outcome removes the callback and clears the
     * handler.
     */
    private void runHandler(){
        if (runnable==null){
            runnable = new Runnable() {
                @Override
                public void run() {
                    if(getInstallStatus()){
                        Log.d("MARSDK","安装完成");
                        //安装完成
                        UMReportCustomEvent(4);
                        /** 防止安装成功后再次提示 */
                        handler.removeCallbacks(runnable);
                        handler=null;
                    }else if(checkNum > 60){
                        Log.d("MARSDK","未安装");
                        UMReportCustomEvent(5);
                        //未安装
                        handler.removeCallbacks(runnable);
                        handler=null;
                    }else{
                        checkNum++;
                        runHandler();
                    }
                }
            };
        }
        handler.postDelayed(runnable, 1000);
    }


    /**
     * Rebuilds the path the installer uses and reads the package name from the archive itself. A
     * missing file or an archive that cannot be parsed leaves packageName unchanged.
     */
    private void readApkPackageName(){
        apkFilePath = DownloadUtils.getDownloadDir(mActivity) + "/" + apkName;
        File file = new File(apkFilePath);
        if(!file.exists()) return;
        PackageManager pm = mActivity.getPackageManager();
        PackageInfo info = pm.getPackageArchiveInfo(apkFilePath, PackageManager.GET_ACTIVITIES);
        if(info != null){
            packageName = info.applicationInfo.packageName;
            Log.d("MARSDK" , "call method readApkPackageName, packageName = " + packageName);
        }
    }

    /**
     * Scans the installed packages for packageName, ignoring case.
     */
    public boolean getInstallStatus(){
        if(packageName == null){
            return false;
        }
        PackageManager manager = mActivity.getPackageManager();
        List<PackageInfo> list = manager.getInstalledPackages(0);
        for(int i = 0; i < list.size(); ++i){
            String pkgName = list.get(i).packageName;
            if(pkgName.equalsIgnoreCase(packageName)){
                return true;
            }
        }
        return false;
    }

    /**
     * 1:展示，2:被点击3:无下载权限，前往开启 4:安装成功 5:安装失败 6:下载完成
     * @param type
     */
    private void UMReportCustomEvent(int type){
        // Each type sends its own event name with a single "1" value. Types outside 1 to 6 send
        // nothing.
        if(type == 1){
            HashMap<String, String> hashMap = new HashMap<String, String>();
            hashMap.put("show", "1");
            MARPlatform.getInstance().UmCustomEvent("showNavigatePaster", new SDKParams(hashMap));
        }else if(type == 2){
            HashMap<String, String> hashMap = new HashMap<String, String>();
            hashMap.put("click", "1");
            MARPlatform.getInstance().UmCustomEvent("clickNavigatePaster", new SDKParams(hashMap));
        }else if(type == 3){
            HashMap<String, String> hashMap = new HashMap<String, String>();
            hashMap.put("no", "1");
            MARPlatform.getInstance().UmCustomEvent("userNoPermission", new SDKParams(hashMap));
        }else if(type == 4){
            HashMap<String, String> hashMap = new HashMap<String, String>();
            hashMap.put("success", "1");
            MARPlatform.getInstance().UmCustomEvent("userInstallSuccess", new SDKParams(hashMap));
        }else if(type == 5){
            HashMap<String, String> hashMap = new HashMap<String, String>();
            hashMap.put("fail", "1");
            MARPlatform.getInstance().UmCustomEvent("userInstallFail", new SDKParams(hashMap));
        }else if(type == 6){
            HashMap<String, String> hashMap = new HashMap<String, String>();
            hashMap.put("finish", "1");
            MARPlatform.getInstance().UmCustomEvent("userDownloadFinish", new SDKParams(hashMap));
        }
    }
}
