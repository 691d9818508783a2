/*
 * Receives the text saved in the comment dialog and stores it on the row's exercise. It then shows
 * the exercise's stored comment, not the raw argument, in that row's comment view through
 * ViewHelpers.setTextOrHide.
 */
package app.adapter;

import app.util.AppUtils;
import app.util.ViewHelpers;

class CommentSavedCallback implements AppUtils.StringConsumer {
    final ExerciseMenuItemClickListener menuItemListener;

    CommentSavedCallback(ExerciseMenuItemClickListener menuItemListener) {
        this.menuItemListener = menuItemListener;
    }

    @Override
    public void accept(String s) {
        menuItemListener.menuListener.exercise.setComment(s);
        ViewHelpers.setTextOrHide(menuItemListener.menuListener.views.commentView,
                menuItemListener.menuListener.exercise.getComment());
    }
}
