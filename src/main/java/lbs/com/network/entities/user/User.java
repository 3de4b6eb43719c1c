/*
 * The logged-in user's profile. type, nickname, introduction and portrait URL have setters, so the
 * local copy can follow edits. Serializable, so the whole object can be passed between screens.
 */
package lbs.com.network.entities.user;

import java.io.Serializable;

/*
    用户，type："0"个人，"1"企业，null为首次登录需选择
 */
public class User implements Serializable {
    /**
     * A string, not an int, so it is tested with equals against "0" or "1" and checked for null
     * first.
     */
    private String type;
    private String username;
    private String nickname;
    private String identifyName;
    private String mobile;
    private String introduction;
    private String headPortraitUrl;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUsername() {
        return username;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getIdentifyName() {
        return identifyName;
    }

    public String getMobile() {
        return mobile;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getHeadPortraitUrl() {
        return headPortraitUrl;
    }

    public void setHeadPortraitUrl(String headPortraitUrl) {
        this.headPortraitUrl = headPortraitUrl;
    }
}
