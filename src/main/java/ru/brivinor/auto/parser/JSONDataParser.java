/*
 * Reads the JSON asset named by a string resource and turns it into a list of Question objects.
 * The asset must be an array of arrays, each holding at least four strings. Element i gets the
 * image name "(i+1).jpg" and answer position 0. IO and JSON errors are printed, and the list built
 * up to that point is returned, possibly empty but never null.
 */
package ru.brivinor.auto.parser;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

import ru.brivinor.auto.R;
import ru.brivinor.auto.parser.models.Question;

public abstract class JSONDataParser {

    /**
     * Takes the first four strings as answers and ignores any extra ones; with fewer than four,
     * getString throws JSONException.
     */
    private static Question getQuestion(String imgPathName, JSONArray objectQuestion) throws JSONException {
        Question question = new Question();
        question.pathImg = imgPathName;
        question.answers =
                new String[]{objectQuestion.getString(0), objectQuestion.getString(1), objectQuestion.getString(2),
                        objectQuestion.getString(3)};
        question.posAnswer = 0;
        return question;
    }


    private static String loadJSONFromAsset(Context _ctx) {
        String json = null;
        try {
            InputStream is = _ctx.getAssets().open(_ctx.getString(R.string.json_file_name));
            // The whole asset is read in one call, with available() taken as its length, and then
            // decoded as UTF-8.
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            // A null return is read by getParseQuestions as having no questions.
            return null;
        }
        return json;
    }

    public static ArrayList<Question> getParseQuestions(Context _context) {
        ArrayList<Question> listQuestions = new ArrayList<>();

        String jsonString = loadJSONFromAsset(_context);
        if (jsonString != null) {
            try {
                JSONArray listQuestionsJson = new JSONArray(jsonString);
                for (int i = 0; i < listQuestionsJson.length(); i++) {
                    // Image names follow the array index: element 0 becomes "1.jpg" and element 9
                    // becomes "10.jpg".
                    listQuestions.add(getQuestion(
                            Integer.toString(i + 1) + ".jpg",
                            listQuestionsJson.getJSONArray(i)));
                }
            } catch (JSONException e) {
                // A malformed element ends the loop, but the questions added before it are kept.
                e.printStackTrace();
            }
        }
        return listQuestions;
    }
}
