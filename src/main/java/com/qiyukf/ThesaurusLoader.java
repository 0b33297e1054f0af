/*
 * Loads a JSON word list from a file into matchers grouped by operate code and checks text against
 * them. loadThesaurus parses the "thesaurus" array into ThesaurusItem objects that share three
 * rule lists, then builds one ThesaurusMatcher per distinct operate value 1, 2 or 3. The finished
 * list replaces the volatile thesauruses field, after which the latch is released and loaded is
 * set. checkText waits briefly on that latch while a load is pending, then returns the first
 * non-null matcher result.
 */
package com.qiyukf;

import android.text.TextUtils;

import com.qiyukf.nimlib.sdk.msg.model.LocalAntiSpamResult;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ThesaurusLoader {

    /**
     * Replaced on every load and released only after a successful parse; if the file is missing,
     * empty or lacks the array, it stays closed and each checkText waits the full 100 ms.
     */
    private static CountDownLatch loadLatch;
    private static volatile List<ThesaurusMatcher> thesauruses = new ArrayList();
    private static boolean loaded = false;
    private static long startTime;

    public static void loadThesaurus(File file) {
        loadLatch = new CountDownLatch(1);
        // Cleared when a load starts, so checks made during a reload find no matchers and return a
        // clean result.
        thesauruses = new ArrayList<>();
        startTime = System.currentTimeMillis();
        StringBuffer sb2 = new StringBuffer();
        try {
            FileReader fileReader = new FileReader(file);
            try {
                BufferedReader bufferedReader = new BufferedReader(fileReader);
                try {
                    while (true) {
                        String readLine = bufferedReader.readLine();
                        if (readLine == null) {
                            break;
                        } else {
                            // Lines are joined without separators before parsing.
                            sb2.append(readLine);
                        }
                    }
                    bufferedReader.close();
                    fileReader.close();
                } catch (Throwable th2) {
                    try {
                        bufferedReader.close();
                    } catch (Throwable th3) {
                        th2.addSuppressed(th3);
                    }
                    throw th2;
                }
            } catch (Throwable th4) {
                try {
                    fileReader.close();
                } catch (Throwable th5) {
                    th4.addSuppressed(th5);
                }
                throw th4;
            }
        } catch (Exception e) {
            // Read errors are only printed; any text read before the error is still parsed.
            e.printStackTrace();
        }
        String stringBuffer = sb2.toString();
        if (!TextUtils.isEmpty(stringBuffer)) {
            try {
                JSONArray optJSONArray = new JSONObject(stringBuffer).optJSONArray("thesaurus");
                if (optJSONArray != null) {
                    ArrayList<ThesaurusItem.ThesaurusRule> arrayList = new ArrayList<>();
                    ArrayList<ThesaurusItem.ThesaurusRule> arrayList2 = new ArrayList<>();
                    ArrayList<ThesaurusItem.ThesaurusRule> arrayList3 = new ArrayList<>();
                    // Holds each operate code once in first-seen order, e.g. items with operates
                    // 2, 1, 2 give [2, 1], and matchers are tried in that order.
                    ArrayList arrayList4 = new ArrayList();
                    List<ThesaurusMatcher> matchers = new ArrayList<>();
                    for (int i = 0; i < optJSONArray.length(); i++) {
                        JSONObject jSONObject2 = optJSONArray.getJSONObject(i);
                        if (jSONObject2 != null) {
                            ThesaurusItem thesaurusItem = new ThesaurusItem(jSONObject2, arrayList, arrayList2, arrayList3);
                            if (!arrayList4.contains(Integer.valueOf(thesaurusItem.getOperate()))) {
                                arrayList4.add(Integer.valueOf(thesaurusItem.getOperate()));
                            }
                        }
                    }
                    Iterator it = arrayList4.iterator();
                    while (it.hasNext()) {
                        Integer num = (Integer) it.next();
                        // Codes other than 1, 2 and 3 get no matcher.
                        if (num.intValue() == 1) {
                            matchers.add(new ThesaurusMatcher(num, arrayList));
                        } else if (num.intValue() == 2) {
                            matchers.add(new ThesaurusMatcher(num, arrayList2));
                        } else if (num.intValue() == 3) {
                            matchers.add(new ThesaurusMatcher(num, arrayList3));
                        }
                    }
                    // The list is fully built before it is published, so readers see either the
                    // old list or the complete new one.
                    thesauruses = matchers;
                    loadLatch.countDown();
                    loaded = true;
                    DebugLogger.d("load thesaurus cost time = " + (System.currentTimeMillis() - startTime));
                }
            } catch (JSONException e10) {
                e10.printStackTrace();
            }
        }
    }

    public static LocalAntiSpamResult checkText(String text, String dictType) {
        if (!loaded && loadLatch != null) {
            try {
                // Runs only while a load has started and not finished; the 100 ms bound caps the
                // wait, after which the current list is scanned.
                loadLatch.await(100, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        for (ThesaurusMatcher matcher : thesauruses) {
            LocalAntiSpamResult result = matcher.match(text, dictType);
            if (result != null) {
                return result;
            }
        }
        // With no match, the result has code 0 and carries the original text.
        return new LocalAntiSpamResult(0, text);
    }
}
