/*
 * Lets the user pick an image and reports its Uri to a listener. Sources are built-in drawables,
 * another exercise's image, a typed web address, or the gallery. With a null icon array the
 * constructor skips the dialog and launches the gallery at once, leaving dialog null. That is why
 * show and every pick path check dialog for null. Otherwise the options appear in a flow layout in
 * a fixed order: from exercise, website, gallery, then the icons. Each option reports through the
 * same listener and dismisses the dialog.
 */
package app.dialogs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;

import com.afollestad.materialdialogs.MaterialDialog;
import com.kg.app.calmeria.App;
import com.kg.app.calmeria.R;

import app.util.AppUtils;
import app.util.ViewHelpers;

import org.apmem.tools.layouts.FlowLayout;

public class ImagePickerDialog {

    /**
     * The cast needs an AppCompatActivity because the gallery path uses its activity result
     * registry.
     */
    public ImagePickerDialog(Activity activity, int[] iconResourceIds, boolean hasGalleryAndWebsite, boolean hasSelectFromExercise, boolean coloredTint, ImagePickListener listener) {
        this.activity = (AppCompatActivity) activity;
        this.listener = listener;

        // In gallery-only mode no dialog or views are built, so show later does nothing.
        if (iconResourceIds == null) { // gallery only
            pickFromGallery();
            return;
        }

        rootView = LayoutInflater.from(activity).inflate(R.layout.dialog_image_picker, null);
        optionsLayout = rootView.findViewById(R.id.layout_options);
        // Clears whatever children the layout was inflated with, so only the options added below
        // remain.
        optionsLayout.removeAllViews();

        if (hasSelectFromExercise) {
            // The fixed labels are lowercased; their icons are never tinted here, whatever
            // coloredTint says.
            View option = createOptionView(activity, App.getResourceUri(R.drawable.bicep), false, App.getStr(R.string.text_from_exercise).toLowerCase());
            option.setOnClickListener(v -> {
                pickFromExercise();
                dialog.dismiss();
            });
            optionsLayout.addView(option);
        }

        if (hasGalleryAndWebsite) {
            boolean tint = false;
            View option;

            option = createOptionView(activity, App.getResourceUri(R.drawable.ic_from_website), tint, App.getStr(R.string.text_from_website).toLowerCase());
            option.setOnClickListener(v -> {
                pickFromWebsite();
                dialog.dismiss();
            });
            optionsLayout.addView(option);

            option = createOptionView(activity, App.getResourceUri(R.drawable.ic_from_gallery), tint, App.getStr(R.string.text_from_gallery).toLowerCase());
            // Gallery first shows an explanatory message; only its callback launches the picker
            // and dismisses this dialog.
            option.setOnClickListener(v -> MessageDialogs.showMessageWithCallback(activity, App.getStr(R.string.text_from_gallery), App.getStr(R.string.lb_required_only_for_images), () -> {
                pickFromGallery();
                dialog.dismiss();
            }));
            optionsLayout.addView(option);
        }

        // Each icon reports the same resource Uri it displays. Only these icons follow
        // coloredTint, and they have no label.
        for (int resId : iconResourceIds) {
            View option = createOptionView(activity, App.getResourceUri(resId), coloredTint, null);
            option.setOnClickListener(v -> {
                listener.onImagePicked(App.getResourceUri(resId));
                dialog.dismiss();
            });
            optionsLayout.addView(option);
        }

        // The positive button is labelled "cancel" and has no callback of its own.
        dialog = new MaterialDialog.Builder(activity)
                .title(R.string.title_select_picture)
                .customView(rootView, false)
                .positiveText(R.string.btn_cancel)
                .positiveColorAttr(R.attr.primaryTextColor)
                .build();

        ViewHelpers.styleDialog(dialog);
    }


    /**
     * Inflated without a parent. A null title hides the label. SRC_ATOP with the theme's text
     * color recolors the image's opaque pixels while keeping its shape.
     */
    private static View createOptionView(Context context, Uri uri, boolean coloredTint, String title) {
        View containerView = LayoutInflater.from(context).inflate(R.layout.view_image_picker_entry, null);
        ImageView imageView = containerView.findViewById(R.id.imageview);
        TextView txtTitle = containerView.findViewById(R.id.txt_name);

        txtTitle.setVisibility(title == null ? View.GONE : View.VISIBLE);
        if (title != null) {
            txtTitle.setText(title);
        }

        AppUtils.loadImageDefault(context, imageView, uri, 128);

        if (coloredTint)
            imageView.setColorFilter(App.getAttrColor(context, R.attr.primaryTextColor), PorterDuff.Mode.SRC_ATOP);

        return containerView;
    }


    //region Constants
    private final static int BASIC_EXERCISE_OPTIONS_IMAGES[] = new int[]{
    	R.drawable.biceps,
    	R.drawable.body_line,
    	R.drawable.bench,
    	R.drawable.cycling,
    	R.drawable.pushups,
    	R.drawable.biceps_triceps,
    	R.drawable.yoga,
    	R.drawable.rings,
    	R.drawable.rings_ab_legs,
    	R.drawable.rings_bar_pull,
    	R.drawable.rings_biceps,
    	R.drawable.rings_flies,
    	R.drawable.rings_row,
    	R.drawable.saitama,
    	R.drawable.shoulder_press,
    	R.drawable.shoulders,
    	R.drawable.shoulders_up,
    	R.drawable.static_bars,
    	R.drawable.treadmill,
    	R.drawable.triceps
		};

    private final static int BASIC_CATEGORY_OPTIONS_IMAGES[] = new int[]{
    	R.drawable.cat_machine,
    	R.drawable.cat_running,
    	R.drawable.cat_jumping_rope,
    	R.drawable.man_calves,
    	R.drawable.man_lift,
    	R.drawable.man_lift_weight,
    	R.drawable.man_biceps,
    	R.drawable.man_pullup,
    	R.drawable.man_rings,
    	R.drawable.man_bars,
    	R.drawable.man_down,
    	R.drawable.man_bench,
    	R.drawable.man_pushups,
    	R.drawable.man_yoga,
    	R.drawable.man_position1,
    	R.drawable.man_position2,
    	R.drawable.man_position3,
    	R.drawable.man_stretching,
    	R.drawable.man_abs,
    	R.drawable.man_position4,
    	R.drawable.man_triceps,
    	R.drawable.man_stairs,
    	R.drawable.man_bike};


    /**
     * Returns a copy, so callers cannot change the shared constant array.
     */
    public static int[] getExerciseIconIds() {
        return BASIC_EXERCISE_OPTIONS_IMAGES.clone();
    }
    
    public static int[] getCategoryIconIds() {
        return BASIC_CATEGORY_OPTIONS_IMAGES.clone();
    }
    

    public interface ImagePickListener {
        void onImagePicked(Uri image);
    }
    //endregion


    //region Helpers (UI)
    private FlowLayout optionsLayout;
    private View rootView;
    private MaterialDialog dialog;
    private ImagePickListener listener;
    private AppCompatActivity activity;


    /**
     * Uses only the first exercise returned by the picker.
     */
    private void pickFromExercise() {
        ExerciseDialog.showPicker(activity, App.getStr(R.string.tab_stat), null, (exercises, extra) -> {
            listener.onImagePicked(exercises.get(0).getImgUri());
            if (dialog != null)
                dialog.dismiss();
        });
    }


    /**
     * Registers under a fixed key on every call. A result other than RESULT_OK only dismisses the
     * dialog, without calling the listener. RESULT_OK passes the intent's data Uri, or null when
     * the intent carries no data.
     */
    private void pickFromGallery() {
        activity
                .getActivityResultRegistry()
                .register("pick_image_contract", new ActivityResultContracts.StartActivityForResult(), result -> {
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        Intent data = result.getData();
                        Uri imageUri = data != null ? data.getData() : null;
                        listener.onImagePicked(imageUri);
                        if (dialog != null)
                            dialog.dismiss();
                    }
                    else {
                        if (dialog != null)
                            dialog.dismiss();
                    }
                })
                .launch(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI));
    }


    /**
     * The hint shows the expected form and the field starts empty. The text is passed to Uri.parse
     * as typed. The input callback runs from the positive button, which is labelled "back" here.
     */
    private void pickFromWebsite() {
        MaterialDialog d = new MaterialDialog.Builder(activity)
                .title(R.string.menu_pick_from_web)
                .input("www.website.com/pic.jpg", "", (inputDialog, input) -> {
                    listener.onImagePicked(Uri.parse(input.toString()));
                    if (dialog != null)
                        dialog.dismiss();
                })
                .positiveText(R.string.cap_back)
                .negativeText(R.string.btn_cancel)
                .show();
        ViewHelpers.styleDialog(d);
    }
    //endregion


    public void show() {
        // Needed because gallery-only mode never builds the dialog.
        if (dialog != null)
            dialog.show();
    }
}
