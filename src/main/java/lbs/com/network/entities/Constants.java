package lbs.com.network.entities;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

public class Constants {
    /**
     * Opens fileName plus ".txt" from the assets and decodes it as UTF-8. On IOException it
     * returns a fixed message instead of throwing.
     */
    public static String readAssetsTxt(Context context, String fileName){  //default is txt
        try {
            InputStream is = context.getAssets().open(fileName + ".txt");
            int size = is.available();

            // Read the entire asset into a local byte buffer.
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();

            // Convert the buffer into a string.
            String text = new String(buffer, "utf-8");

            return text;
        } catch (IOException e) {
            e.printStackTrace();
            return "读取错误，请检查文件名";
        }

    }
}
