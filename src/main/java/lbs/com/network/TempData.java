/*
 * Process-wide cache behind one lazily created instance, holding parsed location data, the
 * industry list, the user's demands, achievements and messages, the current user and the login
 * state. Callers reach every field through getInstance() and plain getters and setters that store
 * and return the references they are given. initLocationEntity reads an asset on a new thread,
 * parses it into a Location, stores it in this instance and then calls the listener from that same
 * thread.
 */
package lbs.com.network;

import android.content.Context;
import android.util.Log;

import java.util.List;

import lbs.com.network.entities.achievement.AchievementEntity;
import lbs.com.network.entities.demand.DemandEntity;
import lbs.com.network.entities.industry.TopIndustry;
import lbs.com.network.entities.location.Location;
import lbs.com.network.entities.user.MyMessage;
import lbs.com.network.entities.user.User;
import lbs.com.network.util.GsonUtil;

public class TempData {
    /**
     * Runs after location parsing finishes, on the worker thread started by initLocationEntity
     * rather than the caller's thread, and is not called at all if reading or parsing throws.
     */
    public interface onParseEnd {
        void onParseEnd();
    }

    /*
        以单例模型缓存的数据
    */
    private static volatile TempData instance = null;

    /*
        全局context
     */
    private Context context;

    /*
        解析好的位置数据
     */
    private Location location;
    /*
        行业列表簿记缓存
     */
    private List<TopIndustry> industries;
    /*
        我的需求列表簿记缓存
     */
    private List<DemandEntity> myDemands;
    /*
        我的成果列表簿记缓存
     */
    private List<AchievementEntity> myAchievements;
    /*
        我的消息列表簿记缓存
     */
    private List<MyMessage> myMessageList;
    /*
        用户簿记缓存
     */
    private User user;
    /*
        用户登录状态簿记缓存, 默认未登录状态
     */
    private boolean loginState = false;

    /**
     * A second User reference kept apart from user; this class only stores and returns it.
     */
    private User tmpUser;



    /**
     * Private so that getInstance() is the only way to obtain the object.
     */
    private TempData() {}

    /*
        单例的调用方法
     */
    public static TempData getInstance() {
        // Double-checked locking: the unlocked test avoids synchronizing once the instance exists,
        // and the second test inside the lock stops two threads that both saw null from creating
        // two objects; volatile on instance makes a thread see the fully built object.
        if (instance == null) {
            synchronized (TempData.class) {
                if (instance == null) {
                    instance = new TempData();
                }
            }
        }
        return instance;
    }
    /*
        行业列表簿记缓存，获得或设置
     */
    public List<TopIndustry> getIndustries() {
        return industries;
    }

    public void setIndustries(List<TopIndustry> industries) {
        this.industries = industries;
    }
    /*
       我的需求列表簿记缓存，获得或设置
     */
    public List<DemandEntity> getMyDemands() {
        return myDemands;
    }

    public void setMyDemands(List<DemandEntity> myDemands) {
        this.myDemands = myDemands;
    }
    /*
       我的成果列表簿记缓存，获得或设置
     */
    public List<AchievementEntity> getMyAchievements() {
        return myAchievements;
    }

    public void setMyAchievements(List<AchievementEntity> myAchievements) {
        this.myAchievements = myAchievements;
    }
    /*
        我的消息列表簿记缓存，获得或设置
     */
    public List<MyMessage> getMyMessageList() {
        return myMessageList;
    }

    public void setMyMessageList(List<MyMessage> myMessageList) {
        this.myMessageList = myMessageList;
    }
    /*
        用户簿记缓存，获得或设置
     */
    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }
    /*
        用户登陆状态缓存，获取或设置
     */
    public boolean getLoginState() {
        return loginState;
    }

    public void setLoginState(boolean loginState) {
        this.loginState = loginState;
    }
    /*
        在后台线程中初始化位置数据
     */
    public void initLocationEntity(final Context context, final onParseEnd listener) {
        // Stored before the thread starts, so getContext() already returns it while parsing is
        // still running.
        this.context = context;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Log.e("//start", "parse");
                    String locationStr = lbs.com.network.entities.Constants.readAssetsTxt(context, "locationAll");
                    //解析json字符串数据
                    Location entity = GsonUtil.GsonToObject(locationStr, Location.class);
                    // getInstance() returns this same object, so getLocation() returns null until
                    // this line has run.
                    TempData.getInstance().setLocation(entity);
                    Log.e("//end", "parse");
                    // With a null listener the parse still completes and is stored; only the
                    // notification is skipped.
                    if (listener != null) {
                        listener.onParseEnd();
                    }
                } catch (Exception e) {
                    // Any exception from reading or parsing ends here: location keeps its previous
                    // value and the listener is never called.
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /*
        全局的Context
     */
    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }
    /*
        位置数据
     */
    public Location getLocation() {
        return location;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public User getTmpUser() {
        return tmpUser;
    }

    public void setTmpUser(User tmpUser) {
        this.tmpUser = tmpUser;
    }
}
