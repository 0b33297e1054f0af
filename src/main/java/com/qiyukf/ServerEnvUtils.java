/*
 * Picks the server environment from marker files in the app's data directory. setDevServer removes
 * every marker, creates the one for the given code (1, 2 or 3, while 0 creates none) and
 * recomputes currentEnv. isTestServerEnabled checks the markers in order 1, 2, 3, and the first
 * one found decides. currentEnv is also computed once when the class loads.
 */
package com.qiyukf;

import android.util.Log;

import com.qiyukf.nimlib.AppContextHolder;

import java.io.File;
import java.io.IOException;

public final class ServerEnvUtils {


    static final int[] flagCodes = new int[] {1,2,3};

    static ServerConfig.Env currentEnv = isTestServerEnabled() ? ServerConfig.Env.TEST : ServerConfig.Env.REL;

    public static void setDevServer(int flagCode) {

        for(int code : flagCodes){
            if (getFlagFile(code) != null) {
                getFlagFile(code).delete();
            }
        }

        // Code 0 leaves no marker, which resolves to the release environment.
        if (flagCode != 0) {
            try {
                getFlagFile(flagCode).createNewFile();
            } catch (IOException e) {
                Log.i("set DevServer is error", e.getMessage());
            }
        }

        currentEnv = isTestServerEnabled() ? ServerConfig.Env.TEST : ServerConfig.Env.REL;
    }

    private static File getFlagFile(int flagCode) {
        String flag = null;
        if(flagCode == 1){
            flag = "test_flag";
        }else if(flagCode == 2){
            flag = "pre_flag";
        }else if(flagCode ==3){
            flag = "dev_flag";
        }
        if (flag != null) {
            // The marker sits in the parent of getFilesDir and is named after the flag.
            String filePath = AppContextHolder.getContext().getFilesDir().getParent() + "/" + flag;

            return new File(filePath);
        }
        return null;
    }

    public static boolean isTestServerEnabled() {

        try {
            int flagCode = 0;
            for(int code : flagCodes){
                if(getFlagFile(code) != null && getFlagFile(code).exists()){
                    // Order matters when several markers exist: with both 2 and 3 present, 2 wins
                    // and the result is not test.
                    flagCode = code;
                    break;
                }
            }
            // the test and dev flags both select the test server
            return flagCode == 1 || flagCode == 3;
        } catch (Exception e) {
            Log.e("serverEnv 方法调用失败", e.getMessage());
           return false;
        }
    }
}
