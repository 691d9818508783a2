package app.enums;

import app.exercise.model.Identifiable;
import com.kg.app.calmeria.App;
import com.kg.app.calmeria.R;
import com.kg.app.calmeria.db.model.TranslatableString;

public enum ExerciseSearchEngine implements Identifiable {

    GOOGLE(0, R.string.google, R.drawable.ic_google, "http://www.google.com/search?q=%s"),

    YOUTUBE(1, R.string.youtube, R.drawable.ic_youtube, "https://www.youtube.com/results?search_query=%s");

    public long id;
    public TranslatableString name;
    public String drawableName;
    /**
     * This is a format pattern with a single %s placeholder that receives the search text.
     */
    public String link;


    ExerciseSearchEngine(long id, int nameRes, int drawRes, String link) {
        this.id = id;
        this.name = new TranslatableString(nameRes);
        // The drawable is stored as a name, not a resource id. getDrawableRes returns -1 when it
        // is null; otherwise it passes the name to App.getDrawableId on each call.
        this.drawableName = App.getDrawableName(drawRes);
        this.link = link;
    }

    public int getDrawableRes() {
        if (drawableName == null) {
            return -1;
        } else {
            return App.getDrawableId(drawableName);
        }
    }

    @Override
    public long getId() {
        return id;
    }

    @Override
    public String toString() {
        return name.toString();
    }
}
