/*
 * Resolves the full set of badge display values by merging a caller-supplied BadgeState over
 * styled Badge attributes and resource defaults, then exposes the merged values through
 * package-private getters. The constructor does all the merging: each field takes the saved value
 * when it is set, else the style attribute, else a fixed default. A field counts as set when it is
 * non-null, or, for the int fields, when it is not the -2 marker. BadgeState is the Parcelable
 * carrier for those saved values, so settings can be written to a Parcel and passed back in as
 * previousState. Of the methods here, only setAlpha changes state after construction, and it
 * updates both the merged copy and the caller's copy.
 */
package app.badge;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;

import com.google.android.material.R;
import com.google.android.material.drawable.DrawableUtils;
import com.google.android.material.internal.ThemeEnforcement;

import java.util.Locale;

import s2.d_2;

public final class BadgeConfig {
    /**
     * Merged values read by every getter. It is a fresh object filled field by field, so later
     * reassignments on the caller's BadgeState do not reach it.
     */
    private final BadgeState state;
    /**
     * The BadgeState passed in, or a fresh one when none was given. It is kept so setAlpha can
     * write through to it, and the constructor may also overwrite its styleResId.
     */
    private final BadgeState sourceState;
    /**
     * Sizes for the dot form and for the form that shows text. The radius values default to -1
     * when their attribute is absent, while widths and heights fall back to Material dimension
     * resources.
     */
    final float radius;
    final float width;
    final float height;
    final float radiusWithText;
    final float widthWithText;
    final float heightWithText;
    /**
     * Pixel sizes read straight from dimension resources rather than from the styled attributes.
     */
    final int edgeOffsetHorizontal;
    final int textEdgeOffsetHorizontal;
    /**
     * Read from the offsetAlignmentMode attribute with a default of 1. Unlike the sizes above, it
     * is not final.
     */
    int alignmentMode;

    /**
     * Reads the color attribute at index through the helper and keeps only the default color of
     * the result.
     */
    private static int resolveColor(Context context, TypedArray a, int index) {
        return s2.c_2.a(context, a, index).getDefaultColor();
    }

    /**
     * The styled attributes stay open until the recycle call below, so every attribute read must
     * come before it. Example: a restored state with number 5 keeps 5 even if the style sets
     * Badge_number. A fresh state, whose number is -2, takes the attribute instead, or -1 when the
     * attribute is absent.
     */
    BadgeConfig(Context context, int badgeResId, int attrRes, int defStyleRes, BadgeState previousState) {
        this.state = new BadgeState();
        // A null previousState is treated as an empty one, so every field then comes from
        // attributes or defaults.
        if (previousState == null) {
            previousState = new BadgeState();
        }

        // A non-zero badgeResId replaces the saved style before attributes are loaded. It is
        // written into previousState, which is the caller's own object when one was passed.
        if (badgeResId != 0) {
            previousState.styleResId = badgeResId;
        }

        TypedArray a = this.obtainStyledAttributes(context, previousState.styleResId, attrRes, defStyleRes);
        Resources res = context.getResources();
        // The -1 default survives the float cast, so an absent radius stays negative.
        this.radius = (float)a.getDimensionPixelSize(R.styleable.Badge_badgeRadius, -1);
        this.edgeOffsetHorizontal = context.getResources().getDimensionPixelSize(R.dimen.mtrl_badge_horizontal_edge_offset);
        this.textEdgeOffsetHorizontal = context.getResources().getDimensionPixelSize(R.dimen.mtrl_badge_text_horizontal_edge_offset);
        this.radiusWithText = (float)a.getDimensionPixelSize(R.styleable.Badge_badgeWithTextRadius, -1);
        this.width = a.getDimension(R.styleable.Badge_badgeWidth, (float)res.getDimension(R.dimen.m3_badge_size));
        this.widthWithText = a.getDimension(R.styleable.Badge_badgeWithTextWidth, (float)res.getDimension(R.dimen.m3_badge_with_text_size));
        this.height = a.getDimension(R.styleable.Badge_badgeHeight, (float)res.getDimension(R.dimen.m3_badge_size));
        this.heightWithText = a.getDimension(R.styleable.Badge_badgeWithTextHeight, (float)res.getDimension(R.dimen.m3_badge_with_text_size));
        this.alignmentMode = a.getInt(R.styleable.Badge_offsetAlignmentMode, 1);
        // -2 marks an unset alpha, which becomes 255.
        this.state.alpha = previousState.alpha == -2 ? 255 : previousState.alpha;
        // Three-way choice: saved number first, then the style attribute, then -1, which hasNumber
        // reads as no number.
        if (previousState.number != -2) {
            this.state.number = previousState.number;
        } else if (a.hasValue(R.styleable.Badge_number)) {
            this.state.number = a.getInt(R.styleable.Badge_number, 0);
        } else {
            this.state.number = -1;
        }

        // There is no default here. When neither source supplies text, badgeText stays null and
        // hasBadgeText returns false.
        if (previousState.badgeText != null) {
            this.state.badgeText = previousState.badgeText;
        } else if (a.hasValue(R.styleable.Badge_badgeText)) {
            this.state.badgeText = a.getString(R.styleable.Badge_badgeText);
        }

        // Copied as is with no attribute fallback, so it stays null unless the saved state had it.
        this.state.text = previousState.text;
        // This line and the next two fall back to library string and plurals resources when the
        // saved value is unset: null for the description, 0 for the resource ids.
        this.state.contentDescription = previousState.contentDescription == null ? context.getString(R.string.mtrl_badge_numberless_content_description) : previousState.contentDescription;
        this.state.contentDescriptionResId = previousState.contentDescriptionResId == 0 ? R.plurals.mtrl_badge_content_description : previousState.contentDescriptionResId;
        this.state.exceedMaxNumberDescriptionRes = previousState.exceedMaxNumberDescriptionRes == 0 ? R.string.mtrl_exceed_max_badge_number_content_description : previousState.exceedMaxNumberDescriptionRes;
        // Only an explicit saved false hides the badge; null and true both give true.
        this.state.visible = previousState.visible == null || previousState.visible == true;
        // Both limits read their attributes with -2 as the default, so state can still hold the
        // unset marker when neither source sets a limit.
        this.state.maxCharacterCount = previousState.maxCharacterCount == -2 ? a.getInt(R.styleable.Badge_maxCharacterCount, -2) : previousState.maxCharacterCount;
        this.state.maxNumber = previousState.maxNumber == -2 ? a.getInt(R.styleable.Badge_maxNumber, -2) : previousState.maxNumber;
        // For these Integer fields null means unset, so a saved 0 counts as set and is kept rather
        // than replaced by the attribute.
        this.state.shapeAppearance = previousState.shapeAppearance == null ? a.getResourceId(R.styleable.Badge_badgeShapeAppearance, R.style.ShapeAppearance_M3_Sys_Shape_Corner_Full) : previousState.shapeAppearance;
        this.state.shapeAppearanceOverlay = previousState.shapeAppearanceOverlay == null ? a.getResourceId(R.styleable.Badge_badgeShapeAppearanceOverlay, 0) : previousState.shapeAppearanceOverlay;
        this.state.withTextShapeAppearance = previousState.withTextShapeAppearance == null ? a.getResourceId(R.styleable.Badge_badgeWithTextShapeAppearance, R.style.ShapeAppearance_M3_Sys_Shape_Corner_Full) : previousState.withTextShapeAppearance;
        this.state.withTextShapeAppearanceOverlay = previousState.withTextShapeAppearanceOverlay == null ? a.getResourceId(R.styleable.Badge_badgeWithTextShapeAppearanceOverlay, 0) : previousState.withTextShapeAppearanceOverlay;
        this.state.backgroundColor = previousState.backgroundColor == null ? resolveColor(context, a, R.styleable.Badge_backgroundColor) : previousState.backgroundColor;
        this.state.textAppearance = previousState.textAppearance == null ? a.getResourceId(R.styleable.Badge_badgeTextAppearance, R.style.TextAppearance_MaterialComponents_Badge) : previousState.textAppearance;
        // Must come after textAppearance, because the last fallback builds a color from
        // state.textAppearance, which is resolved on the line just above.
        if (previousState.textColor != null) {
            this.state.textColor = previousState.textColor;
        } else if (a.hasValue(R.styleable.Badge_badgeTextColor)) {
            this.state.textColor = resolveColor(context, a, R.styleable.Badge_badgeTextColor);
        } else {
            this.state.textColor = (new d_2(context, this.state.textAppearance)).i().getDefaultColor();
        }

        this.state.gravity = previousState.gravity == null ? a.getInt(R.styleable.Badge_badgeGravity, 8388661) : previousState.gravity;
        this.state.widePadding = previousState.widePadding == null ? a.getDimensionPixelSize(R.styleable.Badge_badgeWidePadding, res.getDimensionPixelSize(R.dimen.mtrl_badge_long_text_horizontal_padding)) : previousState.widePadding;
        this.state.verticalPadding = previousState.verticalPadding == null ? a.getDimensionPixelSize(R.styleable.Badge_badgeVerticalPadding, res.getDimensionPixelSize(R.dimen.m3_badge_with_text_vertical_padding)) : previousState.verticalPadding;
        // getDimensionPixelOffset truncates to whole pixels, while the paddings above use
        // getDimensionPixelSize, which rounds.
        this.state.horizontalOffset = previousState.horizontalOffset == null ? a.getDimensionPixelOffset(R.styleable.Badge_horizontalOffset, 0) : previousState.horizontalOffset;
        this.state.verticalOffset = previousState.verticalOffset == null ? a.getDimensionPixelOffset(R.styleable.Badge_verticalOffset, 0) : previousState.verticalOffset;
        // The with-text offsets default to the plain offsets resolved on the two lines above, so
        // these lines must stay after them. Example: horizontalOffset 4 px and no
        // horizontalOffsetWithText attribute give horizontalOffsetWithText 4 px.
        this.state.horizontalOffsetWithText = previousState.horizontalOffsetWithText == null ? a.getDimensionPixelOffset(R.styleable.Badge_horizontalOffsetWithText, this.state.horizontalOffset) : previousState.horizontalOffsetWithText;
        this.state.verticalOffsetWithText = previousState.verticalOffsetWithText == null ? a.getDimensionPixelOffset(R.styleable.Badge_verticalOffsetWithText, this.state.verticalOffset) : previousState.verticalOffsetWithText;
        this.state.largeFontVerticalOffsetAdjustment = previousState.largeFontVerticalOffsetAdjustment == null ? a.getDimensionPixelOffset(R.styleable.Badge_largeFontVerticalOffsetAdjustment, 0) : previousState.largeFontVerticalOffsetAdjustment;
        // The extra offsets have no attribute; they come only from saved state, else 0.
        this.state.extraHorizontalOffset = previousState.extraHorizontalOffset == null ? 0 : previousState.extraHorizontalOffset;
        this.state.extraVerticalOffset = previousState.extraVerticalOffset == null ? 0 : previousState.extraVerticalOffset;
        this.state.autoAdjustToGrandparentBounds = previousState.autoAdjustToGrandparentBounds == null ? a.getBoolean(R.styleable.Badge_autoAdjustToWithinGrandparentBounds, false) : previousState.autoAdjustToGrandparentBounds;
        // Attribute reading ends here; the locale below does not use the TypedArray.
        a.recycle();
        // Uses the default locale for the formatting category when none was saved.
        if (previousState.locale == null) {
            this.state.locale = Locale.getDefault(Locale.Category.FORMAT);
        } else {
            this.state.locale = previousState.locale;
        }

        // Stored last, so setAlpha writes back to the same object that may have taken the new
        // style id above.
        this.sourceState = previousState;
    }

    /**
     * When styleResId is set, the XML resource is parsed with a root tag of badge and its style
     * attribute is used. If that style is 0, or no resource was given, defStyleRes is used
     * instead. The parsed AttributeSet is passed along too, so values written directly in that XML
     * take precedence over both styles, as with any obtainStyledAttributes call.
     */
    private TypedArray obtainStyledAttributes(Context context, int styleResId, int attrRes, int defStyleRes) {
        AttributeSet set = null;
        int style = 0;
        if (styleResId != 0) {
            set = DrawableUtils.parseDrawableXml(context, styleResId, "badge");
            style = set.getStyleAttribute();
        }

        if (style == 0) {
            style = defStyleRes;
        }

        return ThemeEnforcement.obtainStyledAttributes(context, (AttributeSet)set, R.styleable.Badge, attrRes, style);
    }

    int getVerticalOffsetWithText() {
        return this.state.verticalOffsetWithText;
    }

    int getVerticalOffset() {
        return this.state.verticalOffset;
    }

    /**
     * -1 is the value the constructor assigns when neither saved state nor style gives a number.
     */
    boolean hasNumber() {
        return this.state.number != -1;
    }

    boolean hasBadgeText() {
        return this.state.badgeText != null;
    }

    boolean isAutoAdjustToGrandparentBounds() {
        // Unboxes a Boolean that the constructor always fills, from saved state or from the
        // attribute, so it is non-null here.
        return this.state.autoAdjustToGrandparentBounds;
    }

    boolean isVisible() {
        return this.state.visible;
    }

    /**
     * Writes both copies so the caller's saved state matches what is shown.
     */
    void setAlpha(int alpha) {
        this.sourceState.alpha = alpha;
        this.state.alpha = alpha;
    }

    int getExtraHorizontalOffset() {
        return this.state.extraHorizontalOffset;
    }

    int getExtraVerticalOffset() {
        return this.state.extraVerticalOffset;
    }

    int getAlpha() {
        return this.state.alpha;
    }

    int getBackgroundColor() {
        return this.state.backgroundColor;
    }

    int getBadgeGravity() {
        return this.state.gravity;
    }

    int getLongTextHorizontalPadding() {
        return this.state.widePadding;
    }

    int getShapeAppearanceOverlay() {
        return this.state.shapeAppearanceOverlay;
    }

    int getShapeAppearance() {
        return this.state.shapeAppearance;
    }

    int getTextColor() {
        return this.state.textColor;
    }

    int getVerticalPadding() {
        return this.state.verticalPadding;
    }

    int getWithTextShapeAppearanceOverlay() {
        return this.state.withTextShapeAppearanceOverlay;
    }

    int getWithTextShapeAppearance() {
        return this.state.withTextShapeAppearance;
    }

    int getExceedMaxNumberContentDescription() {
        return this.state.exceedMaxNumberDescriptionRes;
    }

    /**
     * May be null, since the constructor copies text without any fallback.
     */
    CharSequence getText() {
        return this.state.text;
    }

    CharSequence getContentDescription() {
        return this.state.contentDescription;
    }

    int getContentDescriptionResId() {
        return this.state.contentDescriptionResId;
    }

    int getHorizontalOffsetWithText() {
        return this.state.horizontalOffsetWithText;
    }

    int getHorizontalOffset() {
        return this.state.horizontalOffset;
    }

    int getLargeFontVerticalOffsetAdjustment() {
        return this.state.largeFontVerticalOffsetAdjustment;
    }

    /**
     * May return -2 when neither saved state nor style set a limit. The same holds for
     * getMaxNumber.
     */
    int getMaxCharacterCount() {
        return this.state.maxCharacterCount;
    }

    int getMaxNumber() {
        return this.state.maxNumber;
    }

    int getNumber() {
        return this.state.number;
    }

    Locale getLocale() {
        return this.state.locale;
    }

    /**
     * Null when no badge text was set; see hasBadgeText.
     */
    String getBadgeText() {
        return this.state.badgeText;
    }

    int getTextAppearance() {
        return this.state.textAppearance;
    }

    /**
     * Saved badge settings. Most int fields use -2 for unset, the two description resource ids use
     * 0, and boxed fields use null. These markers are how the BadgeConfig constructor tells a
     * saved value from one it should resolve itself.
     */
    public static final class BadgeState implements Parcelable {
        private int alpha;
        private String badgeText;
        private int number;
        private int maxCharacterCount;
        private int maxNumber;
        private CharSequence text;
        private CharSequence contentDescription;
        private int contentDescriptionResId;
        private int exceedMaxNumberDescriptionRes;
        private Integer backgroundColor;
        private Integer textAppearance;
        private Integer textColor;
        private Integer shapeAppearance;
        private Integer shapeAppearanceOverlay;
        private Integer withTextShapeAppearance;
        private Integer withTextShapeAppearanceOverlay;
        private Integer gravity;
        private Integer widePadding;
        private Integer verticalPadding;
        private Integer horizontalOffset;
        private Integer verticalOffset;
        private Integer horizontalOffsetWithText;
        private Integer verticalOffsetWithText;
        private Integer largeFontVerticalOffsetAdjustment;
        private Integer extraHorizontalOffset;
        private Integer extraVerticalOffset;
        private Boolean visible;
        private int styleResId;
        private Locale locale;
        private Boolean autoAdjustToGrandparentBounds;
        public static final Creator<BadgeState> CREATOR = new Creator<BadgeState>() {
            public BadgeState createFromParcel(Parcel in) {
                return new BadgeState(in);
            }

            public BadgeState[] newArray(int size) {
                return new BadgeState[size];
            }
        };

        /**
         * Starts with alpha 255 and the -2 unset markers. visible starts true, which the
         * constructor treats the same as unset.
         */
        public BadgeState() {
            this.alpha = 255;
            this.number = -2;
            this.maxCharacterCount = -2;
            this.maxNumber = -2;
            this.visible = true;
        }

        /**
         * Defaults are set first, then every field is overwritten from the parcel. The reads must
         * follow exactly the order of writeToParcel, because a Parcel carries no field names.
         */
        BadgeState(Parcel in) {
            this.alpha = 255;
            this.number = -2;
            this.maxCharacterCount = -2;
            this.maxNumber = -2;
            this.visible = true;
            this.styleResId = in.readInt();
            // A null written with writeSerializable reads back as null, so boxed fields that were
            // unset stay unset after restore.
            this.backgroundColor = (Integer)in.readSerializable();
            this.textColor = (Integer)in.readSerializable();
            this.textAppearance = (Integer)in.readSerializable();
            this.shapeAppearance = (Integer)in.readSerializable();
            this.shapeAppearanceOverlay = (Integer)in.readSerializable();
            this.withTextShapeAppearance = (Integer)in.readSerializable();
            this.withTextShapeAppearanceOverlay = (Integer)in.readSerializable();
            this.alpha = in.readInt();
            this.badgeText = in.readString();
            this.number = in.readInt();
            this.maxCharacterCount = in.readInt();
            this.maxNumber = in.readInt();
            this.text = in.readString();
            this.contentDescription = in.readString();
            this.contentDescriptionResId = in.readInt();
            this.gravity = (Integer)in.readSerializable();
            this.widePadding = (Integer)in.readSerializable();
            this.verticalPadding = (Integer)in.readSerializable();
            this.horizontalOffset = (Integer)in.readSerializable();
            this.verticalOffset = (Integer)in.readSerializable();
            this.horizontalOffsetWithText = (Integer)in.readSerializable();
            this.verticalOffsetWithText = (Integer)in.readSerializable();
            this.largeFontVerticalOffsetAdjustment = (Integer)in.readSerializable();
            this.extraHorizontalOffset = (Integer)in.readSerializable();
            this.extraVerticalOffset = (Integer)in.readSerializable();
            this.visible = (Boolean)in.readSerializable();
            this.locale = (Locale)in.readSerializable();
            this.autoAdjustToGrandparentBounds = (Boolean)in.readSerializable();
        }

        public int describeContents() {
            return 0;
        }

        /**
         * The order here defines the parcel layout that the Parcel constructor reads. A new field
         * has to be added at the same position in both methods.
         */
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.styleResId);
            dest.writeSerializable(this.backgroundColor);
            dest.writeSerializable(this.textColor);
            dest.writeSerializable(this.textAppearance);
            dest.writeSerializable(this.shapeAppearance);
            dest.writeSerializable(this.shapeAppearanceOverlay);
            dest.writeSerializable(this.withTextShapeAppearance);
            dest.writeSerializable(this.withTextShapeAppearanceOverlay);
            dest.writeInt(this.alpha);
            dest.writeString(this.badgeText);
            dest.writeInt(this.number);
            dest.writeInt(this.maxCharacterCount);
            dest.writeInt(this.maxNumber);
            // CharSequence values are written via toString, so only their plain text is kept, and
            // they come back as String.
            dest.writeString(this.text != null ? this.text.toString() : null);
            dest.writeString(this.contentDescription != null ? this.contentDescription.toString() : null);
            dest.writeInt(this.contentDescriptionResId);
            dest.writeSerializable(this.gravity);
            dest.writeSerializable(this.widePadding);
            dest.writeSerializable(this.verticalPadding);
            dest.writeSerializable(this.horizontalOffset);
            dest.writeSerializable(this.verticalOffset);
            dest.writeSerializable(this.horizontalOffsetWithText);
            dest.writeSerializable(this.verticalOffsetWithText);
            dest.writeSerializable(this.largeFontVerticalOffsetAdjustment);
            dest.writeSerializable(this.extraHorizontalOffset);
            dest.writeSerializable(this.extraVerticalOffset);
            dest.writeSerializable(this.visible);
            dest.writeSerializable(this.locale);
            dest.writeSerializable(this.autoAdjustToGrandparentBounds);
        }
    }
}
