/*
 * One of the user's messages, with id, title, body, read flag and send time; Serializable, so it
 * can be passed to a detail screen.
 */
package lbs.com.network.entities.user;

import java.io.Serializable;

/*
    我的消息
 */
public class MyMessage implements Serializable {
    private String id;
    private String title;
    private String body;
    /**
     * Gson matches the JSON key isRead to this field by name; the isIsRead getter name plays no
     * part.
     */
    private boolean isRead;
    private long sendTime;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getBody() {
        return body;
    }

    /**
     * body and isRead have setters, so a screen can update the text or mark the message read
     * locally.
     */
    public void setBody(String body) {
        this.body = body;
    }

    public boolean isIsRead() {
        return isRead;
    }

    public void setIsRead(boolean isRead) {
        this.isRead = isRead;
    }

    public long getSendTime() {
        return sendTime;
    }
}
