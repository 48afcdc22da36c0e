/*
 * Renders one native ad from any of several ad networks inside this FrameLayout. The ad's views
 * (title, body, icon, call-to-action and media) are either registered by the caller through the
 * setters, or inflated from a TemplateStyle layout and styled by the templated setAdView. Style
 * values come from XML attributes in the constructor, and applyStyle can reset them to template
 * defaults and then overlay option values. The one-argument setAdView detaches layoutAd, clears
 * this view and dispatches on the ad's channel to a bind method. That bind method reaches the
 * network SDK by reflection, fills the views, re-adds layoutAd and registers clicks. Slots and
 * layoutAd must be set before that call, because every bind method reads them as shared fields.
 */
package com.calrevel.nativead;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrevel.R;
import com.calrevel.nativead.template.util.DrawableUtil;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import unnamed.Logger;

/**
 * Reflection keeps this class free of compile-time links to any ad SDK. Each network class is
 * loaded by name through the context's class loader, and a missing SDK or method shows up as an
 * exception that the bind method catches and logs.
 */
public final class MatrixNativeAdView extends FrameLayout {

    /**
     * Used for resource lookups, layout inflation, the class loader for the SDK classes and
     * starting the ad-choices link activity.
     */
    private Context context;
    /**
     * Stays null until XML sets mna_style or applyStyle receives a template, and the templated
     * setAdView refuses to render while it is null.
     */
    private TemplateStyle templateStyle;
    private TextView titleView;
    /**
     * When non-null, this view is registered for clicks in place of titleView, and titleClickable
     * is then ignored. The body, icon and call-to-action pairs below follow the same rule in the
     * bindings that register per-view clicks.
     */
    private View titleClickView;
    /**
     * In the YM and MVT bindings, this flag (or a title click view) picks the whole layoutAd as
     * the click area, and the per-view rule is not used there.
     */
    private boolean titleClickable = true;
    private TextView bodyView;
    private View bodyClickView;
    private boolean bodyClickable = true;
    private ImageView iconView;
    private View iconClickView;
    private boolean iconClickable = true;
    /**
     * Declared as View, but both setters that assign it reject anything that is not a TextView
     * instance, so Buttons pass.
     */
    private View ctaView;
    private View ctaClickView;
    private boolean ctaClickable = true;
    /**
     * Bound after the text slots in each binding, and the media view decides itself how to show
     * the ad's image or video.
     */
    private MatrixNativeAdMediaView mediaView;
    /**
     * mediaInteractive adds the media view to the click list in the FAN and ADX bindings and is
     * handed to the media view for GAD install ads. mediaAutoPlay is passed through to the media
     * view.
     */
    private boolean mediaAutoPlay = true, mediaInteractive = true;
    /**
     * Container that holds all slot views. Every binding except MP re-attaches it to this view
     * after setAdView clears the children, either directly or nested in a GAD wrapper view.
     */
    private ViewGroup layoutAd;
    /**
     * Hidden at the start of every bind, and only the FAN and YM bindings make it visible again
     * and fill it.
     */
    private ViewGroup adChoiceLayout;
    /**
     * Passed to the FAN ad-choices view constructor and to the GAD content-ad media binding.
     */
    private boolean adChoicesEnabled;
    /**
     * Callback that loads images by URL (icon, banner, ad-choices icon). When it is null, the YM,
     * MVT, AL and ADX icons stay empty, and media views without their own listener are not bound.
     */
    private MatrixNativeAdViewListener listener;

    /**
     * Style
     */
    private float titleTextSize;
    /**
     * Title style values. Sizes come from getDimension and so are already in pixels, which is why
     * they are applied with COMPLEX_UNIT_PX and not scaled again. Colors hold resolved ARGB
     * values, not resource ids.
     */
    private int titleColor;
    private boolean titleAllCaps;
    private TextStyle titleTextStyle;

    /**
     * Body style values follow the same units as the title values.
     */
    private float bodyTextSize;
    private int bodyColor;
    private boolean bodyAllCaps;
    private TextStyle bodyTextStyle;

    /**
     * Call-to-action style values follow the same units, and the button background is built from
     * the corner and background color below.
     */
    private float ctaTextSize;
    private int ctaTextColor;
    private boolean ctaAllCaps;
    private TextStyle ctaTextStyle;
    /**
     * ctaCorner is a plain integer, read with getInteger from XML or taken as-is from options, and
     * it is handed straight to DrawableUtil.makeSelector.
     */
    private int ctaCorner, ctaBackgroundColor;

    /**
     * Applied to the template's native_ad_content_layout, not to this view.
     */
    private int backgroundColor;

    /**
     * List handed to the SDK's registerViewForInteraction. The FAN and ADX bindings replace it
     * with a fresh list, so views from a previous ad are not registered again.
     */
    private ArrayList<View> clickableViews = new ArrayList<>();

    /**
     * Code-created instance with no attributes, so no template is set until the templated
     * setAdView supplies one.
     */
    public MatrixNativeAdView(@NonNull Context context) {
        this(context, null);
    }

    /**
     * Inflated from XML with no default style attribute.
     */
    public MatrixNativeAdView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Reads the template and per-field overrides from XML. Without attrs or without mna_style,
     * every style field keeps its Java default, and a TemplateStyle must then be passed to
     * setAdView.
     */
    public MatrixNativeAdView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        if (attrs != null) {
            // The TypedArray is recycled on both exit paths: the early return for a missing style
            // and the normal end.
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.MatrixNativeAdView, 0, 0);
            // A value of -1 means mna_style was not given, so the other attributes are not read at
            // all.
            int styleIndex = a.getInt(R.styleable.MatrixNativeAdView_mna_style, -1);
            if (styleIndex == -1) {
                a.recycle();
                return;
            }
            // The enum value is the ordinal stored in XML, so the index must be below
            // TemplateStyle.values().length, otherwise an ArrayIndexOutOfBoundsException escapes
            // the constructor.
            templateStyle = TemplateStyle.values()[styleIndex];

            // Each attribute falls back to the template's own value, so XML only overrides what it
            // names. For example, setting only mna_title_size keeps the template's title color and
            // style.
            titleTextSize = a.getDimension(R.styleable.MatrixNativeAdView_mna_title_size, templateStyle.getTitleTextSize(this.context));
            titleColor = a.getColor(R.styleable.MatrixNativeAdView_mna_title_color, templateStyle.getTitleColor(this.context));
            // Title and body all-caps default to false whatever the template says, while the
            // call-to-action takes its default from isCtaAllCap.
            titleAllCaps = a.getBoolean(R.styleable.MatrixNativeAdView_mna_title_all_cap, false);
            titleTextStyle = TextStyle.values()[a.getInt(R.styleable.MatrixNativeAdView_mna_title_style, templateStyle.getTitleTextStyle())];

            bodyTextSize = a.getDimension(R.styleable.MatrixNativeAdView_mna_body_size, templateStyle.getBodyTextSize(this.context));
            bodyColor = a.getColor(R.styleable.MatrixNativeAdView_mna_body_color, templateStyle.getBodyColor(this.context));
            bodyAllCaps = a.getBoolean(R.styleable.MatrixNativeAdView_mna_body_all_cap, false);
            // The body style falls back to TextStyle ordinal 0 and not to a template value, unlike
            // the title and call-to-action styles.
            bodyTextStyle = TextStyle.values()[a.getInt(R.styleable.MatrixNativeAdView_mna_body_style, 0)];

            ctaTextSize = a.getDimension(R.styleable.MatrixNativeAdView_mna_cta_size, templateStyle.getCtaSize(this.context));
            ctaTextColor = a.getColor(R.styleable.MatrixNativeAdView_mna_cta_text_color, templateStyle.getCtaTextColor(this.context));
            ctaAllCaps = a.getBoolean(R.styleable.MatrixNativeAdView_mna_cta_all_cap, templateStyle.isCtaAllCap());
            ctaTextStyle = TextStyle.values()[a.getInt(R.styleable.MatrixNativeAdView_mna_cta_style, templateStyle.getCtaStyle())];
            // The corner is a plain integer, not a dimension, so no density scaling is applied
            // here.
            ctaCorner = a.getInteger(R.styleable.MatrixNativeAdView_mna_cta_corner, templateStyle.getCtaCorner());
            ctaBackgroundColor = a.getColor(R.styleable.MatrixNativeAdView_mna_cta_bg_color, templateStyle.getCtaBackground(this.context));

            // The background falls back to the template color, and the templated setAdView paints
            // it onto the content layout.
            backgroundColor = a.getColor(R.styleable.MatrixNativeAdView_mna_background_color, templateStyle.getBackgroundColor(this.context));

            a.recycle();
        }
    }

    /**
     * Two layers. A different, non-null template first resets every style field to that template's
     * defaults, dropping XML overrides. Options then overwrite single fields. When the template is
     * null or equals the current one, the current values, including XML ones, stay in place under
     * the options. For example, XML template X with title size 20sp followed by setAdView(ad, X,
     * null, l) keeps 20sp, while passing template Y resets it to Y's size.
     */
    private void applyStyle(TemplateStyle templateStyle, MatrixNativeAdViewOptions styleOptions) {
        if (templateStyle != null && templateStyle != this.templateStyle) {
            this.templateStyle = templateStyle;

            this.titleTextSize = this.templateStyle.getTitleTextSize(context);
            this.titleColor = this.templateStyle.getTitleColor(context);
            // Resetting to false mirrors the constructor's default, so a template switch clears
            // any caps set earlier by XML or options.
            this.titleAllCaps = false;
            this.titleTextStyle = TextStyle.values()[this.templateStyle.getTitleTextStyle()];

            this.bodyTextSize = this.templateStyle.getBodyTextSize(context);
            this.bodyColor = this.templateStyle.getBodyColor(context);
            this.bodyAllCaps = false;
            this.bodyTextStyle = TextStyle.NORMAL;

            this.ctaTextSize = this.templateStyle.getCtaSize(context);
            this.ctaTextColor = this.templateStyle.getCtaTextColor(context);
            this.ctaAllCaps = this.templateStyle.isCtaAllCap();
            this.ctaTextStyle = TextStyle.values()[this.templateStyle.getCtaStyle()];
            this.ctaCorner = this.templateStyle.getCtaCorner();
            this.ctaBackgroundColor = this.templateStyle.getCtaBackground(context);

            // This is the last template default, and everything after it comes only from options.
            this.backgroundColor = this.templateStyle.getBackgroundColor(context);
        }

        // Option values use -1 for "not set". Other colors and sizes are resource ids resolved
        // here through ContextCompat.getColor and getDimension, so passing a raw ARGB color would
        // be treated as an id.
        if (styleOptions != null) {
            if (styleOptions.getBackgroundColor() != -1) {
                this.backgroundColor = ContextCompat.getColor(context, styleOptions.getBackgroundColor());
            }

            if (styleOptions.getTitleOptions() != null) {
                // A dimension resource id, converted to pixels to match the units used for XML
                // values.
                int textSize = styleOptions.getTitleOptions().getTextSize();
                if (textSize != -1) {
                    this.titleTextSize = context.getResources().getDimension(textSize);
                }

                int textColor = styleOptions.getTitleOptions().getTextColor();
                if (textColor != -1) {
                    this.titleColor = ContextCompat.getColor(context, textColor);
                }

                boolean allCaps = styleOptions.getTitleOptions().isTextAllCaps();
                // Options can only switch all-caps on. False leaves the current value, so caps set
                // by XML survive unless a template switch resets them.
                if (allCaps) {
                    this.titleAllCaps = true;
                }

                // A null style keeps the current one.
                TextStyle textStyle = styleOptions.getTitleOptions().getTextStyle();
                if (textStyle != null) {
                    this.titleTextStyle = textStyle;
                }

            }

            if (styleOptions.getBodyOptions() != null) {
                int textSize = styleOptions.getBodyOptions().getTextSize();
                if (textSize != -1) {
                    this.bodyTextSize = context.getResources().getDimension(textSize);
                }

                int textColor = styleOptions.getBodyOptions().getTextColor();
                if (textColor != -1) {
                    this.bodyColor = ContextCompat.getColor(context, textColor);
                }

                boolean allCaps = styleOptions.getBodyOptions().isTextAllCaps();
                if (allCaps) {
                    this.bodyAllCaps = true;
                }

                TextStyle textStyle = styleOptions.getBodyOptions().getTextStyle();
                if (textStyle != null) {
                    this.bodyTextStyle = textStyle;
                }

            }

            if (styleOptions.getCtaOptions() != null) {
                int textSize = styleOptions.getCtaOptions().getTextSize();
                if (textSize != -1) {
                    this.ctaTextSize = context.getResources().getDimension(textSize);
                }

                int textColor = styleOptions.getCtaOptions().getTextColor();
                if (textColor != -1) {
                    this.ctaTextColor = ContextCompat.getColor(context, textColor);
                }

                // A color resource id, resolved like the text color.
                int backgroundColor = styleOptions.getCtaOptions().getBackgroundColor();
                if (backgroundColor != -1) {
                    this.ctaBackgroundColor = ContextCompat.getColor(context, backgroundColor);
                }

                // Unlike the other option values, the corner is used as-is and not looked up as a
                // resource.
                int corner = styleOptions.getCtaOptions().getCorner();
                if (corner != -1) {
                    this.ctaCorner = corner;
                }

                boolean allCaps = styleOptions.getCtaOptions().isTextAllCaps();
                if (allCaps) {
                    this.ctaAllCaps = true;
                }

                TextStyle textStyle = styleOptions.getCtaOptions().getTextStyle();
                if (textStyle != null) {
                    this.ctaTextStyle = textStyle;
                }
            }
        }

    }

    /**
     * Registers the body view as clickable itself.
     */
    public void setAdBody(TextView body) {
        setAdBody(body, true);
    }

    /**
     * Leaves bodyClickable untouched, and while bodyClickView is non-null it is registered in
     * place of the body view.
     */
    public void setAdBody(TextView body, View bodyClickView) {
        this.bodyView = body;
        this.bodyClickView = bodyClickView;
    }

    /**
     * Leaves any earlier bodyClickView in place, and that click view still takes precedence over
     * this flag.
     */
    public void setAdBody(TextView body, boolean isClickable) {
        this.bodyView = body;
        this.bodyClickable = isClickable;
    }

    public void setAdCallToAction(View cta) {
        setAdCallToAction(cta, true);
    }

    /**
     * Button extends TextView, so Buttons pass this check. Other views fail with
     * ClassCastException before any field changes.
     */
    public void setAdCallToAction(View cta, View ctaClickView) {
        if ((cta instanceof TextView) == false) {
            throw new ClassCastException("Ad Call To Action must be TextView or Button!");
        }
        this.ctaView = cta;
        this.ctaClickView = ctaClickView;
    }

    /**
     * Same check as the click-view variant, and any earlier ctaClickView still takes precedence
     * over the flag.
     */
    public void setAdCallToAction(View cta, boolean isClickable) {
        if ((cta instanceof TextView) == false) {
            throw new ClassCastException("Ad Call To Action must be TextView or Button!");
        }
        this.ctaView = cta;
        this.ctaClickable = isClickable;
    }

    public void setAdIcon(ImageView icon) {
        setAdIcon(icon, true);
    }

    public void setAdIcon(ImageView icon, View iconClickView) {
        this.iconView = icon;
        this.iconClickView = iconClickView;
    }

    public void setAdIcon(ImageView icon, boolean isClickable) {
        this.iconView = icon;
        this.iconClickable = isClickable;
    }

    public void setAdTitle(TextView title) {
        setAdTitle(title, true);
    }

    public void setAdTitle(TextView title, View titleClickView) {
        this.titleView = title;
        this.titleClickView = titleClickView;
    }

    public void setAdTitle(TextView title, boolean isClickable) {
        this.titleView = title;
        this.titleClickable = isClickable;
    }

    /**
     * Binds an ad into the slots set so far. It detaches layoutAd, clears this view, hides the
     * ad-choices layout, then lets the channel's bind method fill the views and put layoutAd back.
     * Call it only after setLayoutAd and the slot setters.
     */
    public void setAdView(GenericNativeAd nativeAd) {
        // Thrown, not logged, so a missing container is reported to the caller.
        if (layoutAd == null) {
            throw new IllegalArgumentException("MatrixNativeAdView - layoutAd must be set");
        }

        try {
            // A View may have only one parent, so layoutAd is detached from wherever the last bind
            // or the template put it. Without this, the later addView would throw
            // IllegalStateException.
            if (layoutAd.getParent() != null) {
                ViewGroup parent = (ViewGroup) layoutAd.getParent();
                parent.removeView(layoutAd);
            }
        } catch (Exception e) {
            Logger.log(e);
        }

        try {
            // Drops the previous ad's views, the GAD wrapper and the rest of an inflated template,
            // after layoutAd has been rescued from them.
            removeAllViews();

            // Each binding that shows ad choices turns the layout visible again.
            if (adChoiceLayout != null) {
                adChoiceLayout.setVisibility(GONE);
            }

            // A channel with no case leaves this view empty. A null nativeAd fails here with an
            // exception that is caught and logged after the view has already been cleared.
            switch (nativeAd.getChannel()) {
                case GAD:
                    bindGoogleAd(nativeAd);
                    break;
                case FAN:
                    bindFacebookAd(nativeAd);
                    break;
                case YM:
                    bindCloudtechAd(nativeAd);
                    break;
                case MVT:
                    bindMobvistaAd(nativeAd);
                    break;
                case MP:
                    bindMoPubAd(nativeAd);
                    break;
                case ADX:
                    bindAdxAd(nativeAd);
                    break;
                case AL:
                    bindAppLovinAd(nativeAd);
                    break;
            }

        } catch (Exception ex) {
            Logger.log(ex);
        }
    }

    /**
     * Uses whatever template was set by XML or an earlier call.
     */
    public void setAdView(GenericNativeAd nativeAd, MatrixNativeAdViewListener listener) {
        setAdView(nativeAd, null, listener);
    }

    /**
     * @param templateStyle Set template style
     */
    public void setAdView(GenericNativeAd nativeAd, TemplateStyle templateStyle, MatrixNativeAdViewListener listener) {
        // The template choice passes through, and options are left null so only template defaults
        // apply.
        setAdView(nativeAd, templateStyle, null, listener);
    }

    /**
     * @param templateStyle  Set template style
     * @param styleOptions   Set template style options
     */
    public void setAdView(GenericNativeAd nativeAd, TemplateStyle templateStyle, MatrixNativeAdViewOptions styleOptions, MatrixNativeAdViewListener matrixNativeAdViewListener) {
        // Style is resolved first, so a template given here satisfies the null check that follows.
        applyStyle(templateStyle, styleOptions);
        try {
            // Thrown and caught in the same block, so a missing template is only logged and
            // nothing is inflated or changed.
            if (this.templateStyle == null) {
                throw new NullPointerException("Must set specified template style");
            }
        } catch (Exception e) {
            Logger.log(e);
            return;
        }

        // Inflates the template straight into this view, which is what is returned. Each call adds
        // a fresh copy, and the old copy is removed later by removeAllViews in the one-argument
        // setAdView.
        final View rootView = LayoutInflater.from(context).inflate(this.templateStyle.getResId(), this, true);

        // Views are found by resource name in the app package, so every template layout needs
        // these ids. The styling below dereferences contentView, titleView, bodyView, ctaView and
        // adChoiceView without null checks.
        final ViewGroup adChoiceView = rootView.findViewById(getResources().getIdentifier("native_ad_ad_choice_layout", "id", getContext().getPackageName()));
        final ViewGroup contentView = rootView.findViewById(getResources().getIdentifier("native_ad_content_layout", "id", getContext().getPackageName()));
        ViewGroup rootLayout = rootView.findViewById(getResources().getIdentifier("native_ad_root_layout", "id", getContext().getPackageName()));
        final ImageView iconView = rootView.findViewById(getResources().getIdentifier("native_ad_icon_view", "id", getContext().getPackageName()));
        final TextView titleView = rootView.findViewById(getResources().getIdentifier("native_ad_title_view", "id", getContext().getPackageName()));
        final TextView bodyView = rootView.findViewById(getResources().getIdentifier("native_ad_body_view", "id", getContext().getPackageName()));
        final MatrixNativeAdMediaView mediaView = rootView.findViewById(getResources().getIdentifier("native_ad_media_view", "id", getContext().getPackageName()));
        final TextView ctaView = rootView.findViewById(getResources().getIdentifier("native_ad_cta_btn", "id", getContext().getPackageName()));

        //style
        contentView.setBackgroundColor(backgroundColor);

        //title
        titleView.setTextColor(this.titleColor);
        // Sizes are stored in pixels, hence the pixel unit in the line that follows.
        titleView.setAllCaps(this.titleAllCaps);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.titleTextSize);

        // Only these three styles change the typeface, and any other value leaves the template's
        // typeface as it is.
        switch (this.titleTextStyle) {
            case NORMAL:
                titleView.setTypeface(null, Typeface.NORMAL);
                break;
            case BOLD:
                titleView.setTypeface(null, Typeface.BOLD);
                break;
            case ITALIC:
                titleView.setTypeface(null, Typeface.ITALIC);
                break;
        }

        //body
        bodyView.setTextColor(this.bodyColor);
        bodyView.setAllCaps(this.bodyAllCaps);
        bodyView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.bodyTextSize);

        // Same mapping as the title.
        switch (this.bodyTextStyle) {
            case NORMAL:
                bodyView.setTypeface(null, Typeface.NORMAL);
                break;
            case BOLD:
                bodyView.setTypeface(null, Typeface.BOLD);
                break;
            case ITALIC:
                bodyView.setTypeface(null, Typeface.ITALIC);
                break;
        }

        //cta
        ctaView.setTextColor(this.ctaTextColor);
        // Same units as the title and body, and the background is a selector built from the
        // call-to-action color and corner.
        ctaView.setAllCaps(this.ctaAllCaps);
        ctaView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.ctaTextSize);
        // DrawableUtil.makeSelector builds the pressed and normal backgrounds from one color and
        // one corner value.
        ctaView.setBackgroundDrawable(DrawableUtil.makeSelector(this.ctaBackgroundColor, ctaCorner));

        switch (this.ctaTextStyle) {
            case NORMAL:
                ctaView.setTypeface(null, Typeface.NORMAL);
                break;
            case BOLD:
                ctaView.setTypeface(null, Typeface.BOLD);
                break;
            case ITALIC:
                ctaView.setTypeface(null, Typeface.ITALIC);
                break;
        }

        // The view is made visible in case the caller hid it while no ad was shown.
        setVisibility(VISIBLE);
        // Removes any ad-choices view left from an earlier bind in the template's container.
        adChoiceView.removeAllViews(); //clean

        // The template's views replace any slots set earlier through the setters, and click flags
        // are reset to true. Click views set earlier (titleClickView and the others) are not
        // cleared, so they still take precedence.
        setLayoutAd(rootLayout);
        setLayoutAdChoice(adChoiceView, true);
        setAdIcon(iconView, true);
        setAdTitle(titleView, true);
        setAdBody(bodyView, true);
        // Autoplay is off only for INFEED_1, and the media view stays interactive for every
        // template.
        setMediaView(mediaView, this.templateStyle != TemplateStyle.INFEED_1, true);
        setAdCallToAction(ctaView, true);
        // A null listener throws out of this method, after the template is already inflated and
        // the slots replaced, and the ad is not bound.
        if (matrixNativeAdViewListener != null) {
            setAdViewListener(matrixNativeAdViewListener);
        } else {
            throw new IllegalArgumentException("Must setMatrixNativeAdViewListener not null");
        }

        // Hands over to the generic bind, which detaches rootLayout from the inflated template and
        // re-adds it on its own.
        setAdView(nativeAd);
    }

    /**
     * The listener is read at bind time, so it must be set before setAdView to take part in image
     * loading.
     */
    public void setAdViewListener(MatrixNativeAdViewListener listener) {
        this.listener = listener;
    }

    /**
     * Required before any bind, because the one-argument setAdView throws while it is null.
     */
    public void setLayoutAd(ViewGroup layoutAd) {
        this.layoutAd = layoutAd;
    }

    /**
     * Shows the ad-choices icon as enabled by default.
     */
    public void setLayoutAdChoice(ViewGroup viewGroup) {
        setLayoutAdChoice(viewGroup, true);
    }

    /**
     * The flag reaches the FAN ad-choices view and the GAD content-ad media binding.
     */
    public void setLayoutAdChoice(ViewGroup viewGroup, boolean adChoicesEnabled) {
        this.adChoiceLayout = viewGroup;
        this.adChoicesEnabled = adChoicesEnabled;
    }

    /**
     * Defaults to autoplay and clickable media.
     */
    public void setMediaView(MatrixNativeAdMediaView mediaView) {
        setMediaView(mediaView, true, true);
    }

    /**
     * Both flags are read when the ad is bound, not here.
     */
    public void setMediaView(MatrixNativeAdMediaView mediaView, boolean mediaAutoPlay, boolean mediaInteractive) {
        this.mediaView = mediaView;
        this.mediaAutoPlay = mediaAutoPlay;
        this.mediaInteractive = mediaInteractive;
    }

    /**
     * FAN binding. Gets the SDK ad from the wrapper, looks up the SDK methods by name, fills text
     * and icon, and collects the clickable views. It then builds the SDK's ad-choices view, binds
     * media, re-adds layoutAd and registers layoutAd with the collected list.
     */
    private void bindFacebookAd(final GenericNativeAd ad) {
        try {
            // getDeclaredMethod finds only methods declared on the wrapper's runtime class, so an
            // inherited getNativeAd would throw NoSuchMethodException and end the bind in the
            // catch.
            Object nativeAd = ad.getClass().getDeclaredMethod("getNativeAd").invoke(ad);

            //methods
            Class<?> fbClazzNative = context.getClassLoader().loadClass("com.facebook.ads.NativeAd");
            Method getAdTitle = fbClazzNative.getDeclaredMethod("getAdTitle");
            Method getAdSubtitle = fbClazzNative.getDeclaredMethod("getAdSubtitle");
            Method getAdIcon = fbClazzNative.getDeclaredMethod("getAdIcon");
            // This method is invoked with a null receiver when the icon is filled, so it must be
            // static in the SDK.
            Method fbIconDownload = fbClazzNative.getDeclaredMethod("downloadAndDisplayImage", context.getClassLoader().loadClass("com.facebook.ads.NativeAd$Image"), ImageView.class);
            Method getAdCallToAction = fbClazzNative.getDeclaredMethod("getAdCallToAction");
            // Looked up before any view is touched, so a missing SDK method aborts the bind with
            // nothing filled.
            Method registerViewForInteraction = fbClazzNative.getDeclaredMethod("registerViewForInteraction", View.class, List.class);

            // A fresh list per bind keeps views from the previous ad out of this registration.
            clickableViews = new ArrayList<>();

            //title
            if (titleView != null) {
                titleView.setText((CharSequence) getAdTitle.invoke(nativeAd));
                // A dedicated click view wins, otherwise the slot view itself is added when its
                // flag allows. With neither, the slot shows text but is not registered.
                if (titleClickView != null) {
                    clickableViews.add(titleClickView);
                } else if (titleClickable) {
                    clickableViews.add(titleView);
                }
            }

            //body
            if (bodyView != null) {
                bodyView.setText((CharSequence) getAdSubtitle.invoke(nativeAd));
                if (bodyClickView != null) {
                    clickableViews.add(bodyClickView);
                } else if (bodyClickable) {
                    clickableViews.add(bodyView);
                }
            }

            //icon
            if (iconView != null) {
                // The icon is downloaded and shown by the SDK's own loader, not by the listener as
                // in other channels.
                fbIconDownload.invoke(null, getAdIcon.invoke(nativeAd), iconView);
                if (iconClickView != null) {
                    clickableViews.add(iconClickView);
                } else if (iconClickable) {
                    clickableViews.add(iconView);
                }
            }

            //cta
            if (ctaView != null) {
                // Button is a TextView subclass, so the first branch covers Buttons and the second
                // covers every other TextView, and both set the same text.
                if (ctaView instanceof Button) {
                    ((Button) ctaView).setText((CharSequence) getAdCallToAction.invoke(nativeAd));
                } else if (ctaView instanceof TextView) {
                    ((TextView) ctaView).setText((CharSequence) getAdCallToAction.invoke(nativeAd));
                }

                if (ctaClickView != null) {
                    clickableViews.add(ctaClickView);
                } else if (ctaClickable) {
                    clickableViews.add(ctaView);
                }
            }

            // Builds a new SDK ad-choices view for this ad on every bind.
            if (adChoiceLayout != null) {
                adChoiceLayout.setVisibility(VISIBLE);
                Class<?> fbAdChoiceClazz = context.getClassLoader().loadClass("com.facebook.ads.AdChoicesView");
                // The SDK constructor takes (Context, NativeAd, boolean), and adChoicesEnabled
                // fills the boolean.
                Object adChoiceView = fbAdChoiceClazz.getDeclaredConstructor(Context.class, fbClazzNative, boolean.class).newInstance(context, nativeAd, adChoicesEnabled);
                // Only one ad-choices view is kept in the layout.
                adChoiceLayout.removeAllViews(); //clean
                adChoiceLayout.addView((ViewGroup) adChoiceView);
            }

            //media
            if (mediaView != null) {
                // A media view with its own listener loads its images itself. Otherwise this
                // view's listener is wrapped so banner loads are forwarded. With neither listener,
                // the media view is left unbound.
                if (mediaView.getListener() != null) {
                    mediaView.setAdView(ad, mediaAutoPlay);
                } else if (listener != null) {
                    mediaView.setAdView(ad, mediaAutoPlay, new MatrixNativeAdMediaView.Listener() {
                        @Override
                        public void loadBanner(String imgUrl, ImageView imageView) {
                            listener.loadBanner(imgUrl, imageView);
                        }
                    });
                }

                // The media view is clicked through the same registration as the other slots.
                if (mediaInteractive) {
                    clickableViews.add(mediaView);
                }
            }

            // layoutAd goes back under this view before registration, so the registered views are
            // attached when the SDK receives them.
            addView(layoutAd);

            //register
            registerViewForInteraction.invoke(nativeAd, layoutAd, clickableViews);

        } catch (Exception ex) {
            Logger.log(ex);
        }
    }

    /**
     * GAD binding. The wrapper exposes an install ad and a content ad. The install ad wins when
     * present, the content ad is used only otherwise, and with both null nothing is added and this
     * view stays empty. Either way a GAD ad view is created with layoutAd's width and height, the
     * asset views are registered on it, and layoutAd is nested inside it. The width and height
     * come from layoutAd's current LayoutParams cast to FrameLayout params, and other params types
     * end the bind in the catch.
     */
    private void bindGoogleAd(final GenericNativeAd ad) {
        try {
            //setup params
            FrameLayout.LayoutParams nativeAdLayout = new FrameLayout.LayoutParams(((LayoutParams) layoutAd.getLayoutParams()).width, ((LayoutParams) layoutAd.getLayoutParams()).height);

            //NativeAd
            Method getNativeAppInstallAd = ad.getClass().getDeclaredMethod("getNativeAppInstallAd");
            // The wrapper's getters may not be public, so access is forced before invoking them.
            if (!getNativeAppInstallAd.isAccessible()) {
                getNativeAppInstallAd.setAccessible(true);
            }

            // Either getter may return null, and the branch below is chosen by which one is
            // non-null.
            Object googleNativeAppInstallAd = getNativeAppInstallAd.invoke(ad);

            Method getNativeContentAd = ad.getClass().getDeclaredMethod("getNativeContentAd");
            if (!getNativeContentAd.isAccessible()) {
                getNativeContentAd.setAccessible(true);
            }

            Object googleNativeContentAd = getNativeContentAd.invoke(ad);

            // This channel never shows the custom ad-choices layout.
            if (adChoiceLayout != null) {
                adChoiceLayout.setVisibility(GONE);
            }

            //NativeAd
            Class<?> googleNativeAdClass = context.getClassLoader().loadClass("com.google.android.gms.ads.formats.NativeAd");

            // Install-ad branch.
            if (googleNativeAppInstallAd != null) {
                //NativeAppInstallAdView
                Class<?> googleNativeAppInstallAdClass = context.getClassLoader().loadClass("com.google.android.gms.ads.formats.NativeAppInstallAdView");
                // The SDK view is built reflectively with just a Context and is given layoutAd's
                // size so the nested layout keeps its dimensions.
                Object googleNativeAppInstallAdView = googleNativeAppInstallAdClass.getDeclaredConstructor(Context.class).newInstance(context);
                ((ViewGroup) googleNativeAppInstallAdView).setLayoutParams(nativeAdLayout);
                // getMethod, unlike getDeclaredMethod, also finds public methods inherited from a
                // superclass.
                googleNativeAppInstallAdClass.getMethod("setNativeAd", googleNativeAdClass).invoke(googleNativeAppInstallAdView, googleNativeAppInstallAd);

                //methods
                Method setHeadlineView = googleNativeAppInstallAdClass.getDeclaredMethod("setHeadlineView", View.class);
                // Each asset view is registered with the SDK view through these setters instead of
                // a list.
                Method setBodyView = googleNativeAppInstallAdClass.getDeclaredMethod("setBodyView", View.class);
                Method setIconView = googleNativeAppInstallAdClass.getDeclaredMethod("setIconView", View.class);
                Method setCallToActionView = googleNativeAppInstallAdClass.getDeclaredMethod("setCallToActionView", View.class);

                //methods
                Class<?> googleNativeAppInstallAdSubClass = context.getClassLoader().loadClass("com.google.android.gms.ads.formats.NativeAppInstallAd");
                // The getters are resolved on the install-ad class, not on the runtime class of
                // the returned object.
                Method getHeadline = googleNativeAppInstallAdSubClass.getDeclaredMethod("getHeadline");
                Method getBody = googleNativeAppInstallAdSubClass.getDeclaredMethod("getBody");
                // The icon image and its drawable are read up front, before any view is filled.
                Object googleAdIcon = googleNativeAppInstallAdSubClass.getDeclaredMethod("getIcon").invoke(googleNativeAppInstallAd);
                Class<?> googleAdImageSubClass = context.getClassLoader().loadClass("com.google.android.gms.ads.formats.NativeAd$Image");
                Object iconDrawable = googleAdImageSubClass.getDeclaredMethod("getDrawable").invoke(googleAdIcon);
                Method getCallToAction = googleNativeAppInstallAdSubClass.getDeclaredMethod("getCallToAction");

                //title
                if (titleView != null) {
                    // The text comes from the SDK getter, and the asset view registered below
                    // follows the same click-view-first rule as the other channels.
                    titleView.setText((CharSequence) getHeadline.invoke(googleNativeAppInstallAd));
                    if (titleClickView != null) {
                        setHeadlineView.invoke(googleNativeAppInstallAdView, titleClickView);
                    } else if (titleClickable) {
                        setHeadlineView.invoke(googleNativeAppInstallAdView, titleView);
                    }
                }

                //body
                if (bodyView != null) {
                    bodyView.setText((CharSequence) getBody.invoke(googleNativeAppInstallAd));
                    if (bodyClickView != null) {
                        setBodyView.invoke(googleNativeAppInstallAdView, bodyClickView);
                    } else if (bodyClickable) {
                        setBodyView.invoke(googleNativeAppInstallAdView, bodyView);
                    }
                }

                //icon
                if (iconView != null) {
                    // The drawable is shown directly, so no listener is involved for this icon.
                    iconView.setImageDrawable((Drawable) iconDrawable);
                    if (iconClickView != null) {
                        setIconView.invoke(googleNativeAppInstallAdView, iconClickView);
                    } else if (iconClickable) {
                        setIconView.invoke(googleNativeAppInstallAdView, iconView);
                    }
                }

                //cta
                if (ctaView != null) {
                    if (ctaView instanceof Button) {
                        ((Button) ctaView).setText((CharSequence) getCallToAction.invoke(googleNativeAppInstallAd));
                    } else if (ctaView instanceof TextView) {
                        ((TextView) ctaView).setText((CharSequence) getCallToAction.invoke(googleNativeAppInstallAd));
                    }

                    if (ctaClickView != null) {
                        setCallToActionView.invoke(googleNativeAppInstallAdView, ctaClickView);
                    } else if (ctaClickable) {
                        setCallToActionView.invoke(googleNativeAppInstallAdView, ctaView);
                    }
                }

                //media
                if (mediaView != null) {
                    // The media view receives the SDK view so it can place media inside it, plus
                    // the autoplay and interactive flags.
                    if (mediaView.getListener() != null) {
                        // Here the media view uses its own listener for images.
                        mediaView.setAdView(ad, (ViewGroup) googleNativeAppInstallAdView, mediaAutoPlay, mediaInteractive);
                    } else if (listener != null) {
                        mediaView.setAdView(ad, (ViewGroup) googleNativeAppInstallAdView, mediaAutoPlay, mediaInteractive, new MatrixNativeAdMediaView.Listener() {
                            @Override
                            public void loadBanner(String imgUrl, ImageView imageView) {
                                listener.loadBanner(imgUrl, imageView);
                            }
                        });
                    }
                }

                //register
                ((ViewGroup) googleNativeAppInstallAdView).addView(layoutAd);
                // layoutAd sits inside the SDK view, and that SDK view becomes this view's only
                // child.
                addView((View) googleNativeAppInstallAdView);

            } else if (googleNativeContentAd != null) {
                //NativeContentAdView
                Class<?> googleNativeContentAdClass = context.getClassLoader().loadClass("com.google.android.gms.ads.formats.NativeContentAdView");
                // Content-ad branch, built the same way as the install-ad branch.
                Object googleNativeContentAdView = googleNativeContentAdClass.getDeclaredConstructor(Context.class).newInstance(context);
                ((ViewGroup) googleNativeContentAdView).setLayoutParams(nativeAdLayout);
                // Attaches the content ad to the SDK view before the asset views are registered.
                googleNativeContentAdClass.getMethod("setNativeAd", googleNativeAdClass).invoke(googleNativeContentAdView, googleNativeContentAd);

                //methods
                Method setHeadlineView = googleNativeContentAdClass.getDeclaredMethod("setHeadlineView", View.class);
                Method setBodyView = googleNativeContentAdClass.getDeclaredMethod("setBodyView", View.class);
                Method setLogoView = googleNativeContentAdClass.getDeclaredMethod("setLogoView", View.class);
                Method setCallToActionView = googleNativeContentAdClass.getDeclaredMethod("setCallToActionView", View.class);

                //methods
                Class<?> googleNativeContentAdSubClass = context.getClassLoader().loadClass("com.google.android.gms.ads.formats.NativeContentAd");
                Method getHeadline = googleNativeContentAdSubClass.getDeclaredMethod("getHeadline");
                Method getBody = googleNativeContentAdSubClass.getDeclaredMethod("getBody");
                // Content ads carry a logo in place of an icon, and it may be null.
                Object googleAdIcon = googleNativeContentAdSubClass.getDeclaredMethod("getLogo").invoke(googleNativeContentAd);
                Class<?> googleAdImageSubClass = context.getClassLoader().loadClass("com.google.android.gms.ads.formats.NativeAd$Image");
                Method getDrawable = googleAdImageSubClass.getDeclaredMethod("getDrawable");
                Object iconDrawable = null;
                // Only a present logo is converted to a drawable.
                if (googleAdIcon != null) {
                    iconDrawable = getDrawable.invoke(googleAdIcon);
                }
                Method getCallToAction = googleNativeContentAdSubClass.getDeclaredMethod("getCallToAction");

                //title
                if (titleView != null) {
                    titleView.setText((CharSequence) getHeadline.invoke(googleNativeContentAd));
                    if (titleClickView != null) {
                        setHeadlineView.invoke(googleNativeContentAdView, titleClickView);
                    } else if (titleClickable) {
                        setHeadlineView.invoke(googleNativeContentAdView, titleView);
                    }
                }

                //body
                if (bodyView != null) {
                    bodyView.setText((CharSequence) getBody.invoke(googleNativeContentAd));
                    if (bodyClickView != null) {
                        setBodyView.invoke(googleNativeContentAdView, bodyClickView);
                    } else if (bodyClickable) {
                        setBodyView.invoke(googleNativeContentAdView, bodyView);
                    }
                }

                //icon
                if (iconView != null) {
                    // A logo fills the icon slot and is registered as the logo view, and without a
                    // logo the slot is hidden.
                    if (iconDrawable != null) {
                        iconView.setVisibility(VISIBLE);
                        iconView.setImageDrawable((Drawable) iconDrawable);
                        if (iconClickView != null) {
                            setLogoView.invoke(googleNativeContentAdView, iconClickView);
                        } else if (iconClickable) {
                            setLogoView.invoke(googleNativeContentAdView, iconView);
                        }
                    } else {
                        // Hidden with GONE so the template's layout closes the gap.
                        iconView.setVisibility(GONE);
                    }
                }

                //cta
                if (ctaView != null) {
                    if (ctaView instanceof Button) {
                        ((Button) ctaView).setText((CharSequence) getCallToAction.invoke(googleNativeContentAd));
                    } else if (ctaView instanceof TextView) {
                        ((TextView) ctaView).setText((CharSequence) getCallToAction.invoke(googleNativeContentAd));
                    }

                    if (ctaClickView != null) {
                        setCallToActionView.invoke(googleNativeContentAdView, ctaClickView);
                    } else if (ctaClickable) {
                        setCallToActionView.invoke(googleNativeContentAdView, ctaView);
                    }
                }

                //media
                if (mediaView != null) {
                    // The content-ad media binding passes adChoicesEnabled in the slot that the
                    // install-ad branch fills with mediaInteractive.
                    if (mediaView.getListener() != null) {
                        mediaView.setAdView(ad, (ViewGroup) googleNativeContentAdView, mediaAutoPlay, adChoicesEnabled);
                    } else if (listener != null) {
                        mediaView.setAdView(ad, (ViewGroup) googleNativeContentAdView, mediaAutoPlay, adChoicesEnabled, new MatrixNativeAdMediaView.Listener() {
                            @Override
                            public void loadBanner(String imgUrl, ImageView imageView) {
                                listener.loadBanner(imgUrl, imageView);
                            }
                        });
                    }
                }

                //register
                addView((View) googleNativeContentAdView);
                ((ViewGroup) googleNativeContentAdView).addView(layoutAd);
            }

        } catch (Exception ex) {
            Logger.log(ex);
        }
    }

    /**
     * YM binding. Fills text, loads the icon and ad-choices image through the listener, adds a
     * click-to-open-link ad-choices image, binds media, re-adds layoutAd and registers one click
     * area with the SDK.
     */
    private void bindCloudtechAd(final GenericNativeAd ad) {
        try {
            // The getter must be declared on the wrapper's own class.
            Object ct = ad.getClass().getDeclaredMethod("getCtAdvanceNative").invoke(ad);
            Class<?> ctClazz = context.getClassLoader().loadClass("com.cloudtech.ads.core.CTAdvanceNative");
            Method getTitle = ctClazz.getDeclaredMethod("getTitle");
            Method getDesc = ctClazz.getDeclaredMethod("getDesc");
            Method getIconUrl = ctClazz.getDeclaredMethod("getIconUrl");
            Method getBtnStr = ctClazz.getDeclaredMethod("getButtonStr");

            // The ad-choices icon URL and link URL both come from the SDK and are read only when
            // the ad-choices layout exists.
            Method getAdChoiceIconUrl = ctClazz.getDeclaredMethod("getAdChoiceIconUrl");
            final Method getAdChoiceLinkUrl = ctClazz.getDeclaredMethod("getAdChoiceLinkUrl");

            // The SDK takes a single click area View, and which one is chosen at the end of the
            // bind.
            Method registeADClickArea = ctClazz.getDeclaredMethod("registeADClickArea", View.class);

            //ad choice
            if (adChoiceLayout != null) {
                // The layout was hidden by setAdView, and this channel shows it again.
                adChoiceLayout.setVisibility(VISIBLE);

                // A plain ImageView sized to its content holds the ad-choices icon.
                ImageView adChoiceImageView = new ImageView(context);
                adChoiceImageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));

                // The link is read once at bind time and captured by the click listener.
                final String adChoiceLinkUrl = (String) getAdChoiceLinkUrl.invoke(ct);
                // Clicking opens the link with an ACTION_VIEW intent.
                adChoiceImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // A null or empty link makes the click do nothing.
                            if (TextUtils.isEmpty(adChoiceLinkUrl)) {
                                return;
                            }

                            // Any failure from startActivity, such as no app that can open the
                            // link, is caught and logged.
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(adChoiceLinkUrl));
                            context.startActivity(intent);
                        } catch (Exception e) {
                            Logger.log(e);
                        }
                    }
                });

                // Without a listener the image stays empty but still carries the link click.
                if (listener != null) {
                    listener.loadAdChoice((String) getAdChoiceIconUrl.invoke(ct), adChoiceImageView);
                }

                // Keeps exactly one ad-choices view in the layout.
                adChoiceLayout.removeAllViews(); //clean
                adChoiceLayout.addView(adChoiceImageView);
            }

            //title
            if (titleView != null) {
                titleView.setText((CharSequence) getTitle.invoke(ct));
            }

            //body
            if (bodyView != null) {
                bodyView.setText((CharSequence) getDesc.invoke(ct));
            }

            //icon
            if (iconView != null && listener != null) {
                // The icon URL goes to the listener, which is responsible for loading it into the
                // view.
                listener.loadIcon((String) getIconUrl.invoke(ct), iconView);
            }

            //cta
            if (ctaView != null) {
                // Button is a TextView subclass, and both branches set the SDK's button text.
                if (ctaView instanceof Button) {
                    ((Button) ctaView).setText((CharSequence) getBtnStr.invoke(ct));
                } else if (ctaView instanceof TextView) {
                    ((TextView) ctaView).setText((CharSequence) getBtnStr.invoke(ct));
                }
            }

            //media
            if (mediaView != null) {
                // Same choice as the other channels. The media view's own listener wins, otherwise
                // this view's listener is forwarded, otherwise media is not bound.
                if (mediaView.getListener() != null) {
                    mediaView.setAdView(ad);
                } else if (listener != null) {
                    mediaView.setAdView(ad, new MatrixNativeAdMediaView.Listener() {
                        @Override
                        public void loadBanner(String imgUrl, ImageView imageView) {
                            listener.loadBanner(imgUrl, imageView);
                        }
                    });
                }
            }

            // layoutAd must be attached before the SDK gets a click area from it.
            addView(layoutAd);

            //register
            Object[] registerArgs;
            // Only the title and call-to-action settings are consulted here. A clickable title
            // registers the whole layoutAd, otherwise the call-to-action click view, otherwise the
            // call-to-action view. Example: titleClickable false, no click views, ctaClickable
            // true registers ctaView. With all of these off, no click area is registered.
            if (titleClickView != null || titleClickable) {
                registerArgs = new Object[]{layoutAd};
            } else if (ctaClickView != null) {
                registerArgs = new Object[]{ctaClickView};
            } else if (ctaClickable) {
                registerArgs = new Object[]{ctaView};
            } else {
                return;
            }
            // The Object array is spread by invoke into the method's single View argument.
            registeADClickArea.invoke(ct, registerArgs);

        } catch (Exception ex) {
            Logger.log(ex);
        }
    }

    /**
     * MVT binding. Fills text from the campaign, loads the icon through the listener, binds media,
     * re-adds layoutAd and registers one view with the campaign on the SDK handler.
     */
    private void bindMobvistaAd(final GenericNativeAd ad) {
        try {
            // The handler and campaign both come from wrapper getters declared on its runtime
            // class.
            Object mvNativeHandler = ad.getClass().getDeclaredMethod("getMvNativeHandler").invoke(ad);
            Object campaign = ad.getClass().getDeclaredMethod("getCampaign").invoke(ad);

            //Campaign Methods
            Class<?> campaignClazz = context.getClassLoader().loadClass("com.mobvista.msdk.out.Campaign");
            Method getAppName = campaignClazz.getDeclaredMethod("getAppName");
            Method getAppDesc = campaignClazz.getDeclaredMethod("getAppDesc");
            Method getIconUrl = campaignClazz.getDeclaredMethod("getIconUrl");
            Method getAdCall = campaignClazz.getDeclaredMethod("getAdCall");

            //methods
            Class<?> handlerClazz = context.getClassLoader().loadClass("com.mobvista.msdk.out.MvNativeHandler");
            // The SDK registration takes a View and the campaign it belongs to.
            Method registerView = handlerClazz.getDeclaredMethod("registerView", View.class, campaignClazz);

            // The list is reset, though this channel registers a single view and not the list.
            clickableViews = new ArrayList<>();

            //title
            if (titleView != null) {
                titleView.setText((CharSequence) getAppName.invoke(campaign));
            }

            //body
            if (bodyView != null) {
                bodyView.setText((CharSequence) getAppDesc.invoke(campaign));
            }

            //icon
            if (iconView != null && listener != null) {
                // The icon is loaded only when a listener is present.
                listener.loadIcon((String) getIconUrl.invoke(campaign), iconView);
            }

            //cta
            if (ctaView != null) {
                if (ctaView instanceof Button) {
                    ((Button) ctaView).setText((CharSequence) getAdCall.invoke(campaign));
                } else if (ctaView instanceof TextView) {
                    ((TextView) ctaView).setText((CharSequence) getAdCall.invoke(campaign));
                }
            }

            //media
            if (mediaView != null) {
                if (mediaView.getListener() != null) {
                    mediaView.setAdView(ad, mediaAutoPlay);
                } else if (listener != null) {
                    mediaView.setAdView(ad, mediaAutoPlay, new MatrixNativeAdMediaView.Listener() {
                        @Override
                        public void loadBanner(String imgUrl, ImageView imageView) {
                            listener.loadBanner(imgUrl, imageView);
                        }
                    });
                }
            }

            // layoutAd is re-attached before registration.
            addView(layoutAd);

            //register
            Object[] registerArgs;
            // Same priority as the YM binding, with the campaign passed as the second argument.
            // When nothing is clickable, the method returns with nothing registered.
            if (titleClickView != null || titleClickable) {
                registerArgs = new Object[]{layoutAd, campaign};
            } else if (ctaClickView != null) {
                registerArgs = new Object[]{ctaClickView, campaign};
            } else if (ctaClickable) {
                registerArgs = new Object[]{ctaView, campaign};
            } else {
                return;
            }

            // The array is spread into registerView's two parameters.
            registerView.invoke(mvNativeHandler, registerArgs);

        } catch (Exception ex) {
            Logger.log(ex);
        }
    }

    /**
     * AL binding. Fills text, loads the icon through the listener, binds media and re-adds
     * layoutAd. Clicks are handled by a listener on layoutAd that calls the wrapper's
     * launchClickTarget, and the per-slot click flags and click views are not consulted.
     */
    private void bindAppLovinAd(final GenericNativeAd ad) {
        try {
            // Both wrapper methods are looked up before the SDK object is read, so a missing one
            // ends the bind with nothing filled.
            Method getNativeAd = ad.getClass().getDeclaredMethod("getNativeAd");
            // Final so the click listener below can capture it.
            final Method launchClickTarget = ad.getClass().getDeclaredMethod("launchClickTarget");

            Object appLovinNativeAd = getNativeAd.invoke(ad);

            // The getters are resolved on the runtime class of the SDK object, so they must be
            // declared on that exact class.
            Method getTitle = appLovinNativeAd.getClass().getDeclaredMethod("getTitle");
            Method getDescriptionText = appLovinNativeAd.getClass().getDeclaredMethod("getDescriptionText");
            Method getIconUrl = appLovinNativeAd.getClass().getDeclaredMethod("getIconUrl");
            Method getCtaText = appLovinNativeAd.getClass().getDeclaredMethod("getCtaText");

            //title
            if (titleView != null) {
                titleView.setText((CharSequence) getTitle.invoke(appLovinNativeAd));
            }

            //body
            if (bodyView != null) {
                bodyView.setText((CharSequence) getDescriptionText.invoke(appLovinNativeAd));
            }

            //icon
            if (iconView != null && listener != null) {
                listener.loadIcon((String) getIconUrl.invoke(appLovinNativeAd), iconView);
            }

            //cta
            if (ctaView != null) {
                if (ctaView instanceof Button) {
                    ((Button) ctaView).setText((CharSequence) getCtaText.invoke(appLovinNativeAd));
                } else if (ctaView instanceof TextView) {
                    ((TextView) ctaView).setText((CharSequence) getCtaText.invoke(appLovinNativeAd));
                }
            }

            //media
            if (mediaView != null) {
                if (mediaView.getListener() != null) {
                    mediaView.setAdView(ad);
                } else if (listener != null) {
                    mediaView.setAdView(ad, new MatrixNativeAdMediaView.Listener() {
                        @Override
                        public void loadBanner(String imgUrl, ImageView imageView) {
                            listener.loadBanner(imgUrl, imageView);
                        }
                    });
                }
            }

            // layoutAd is re-attached before its click listener is set.
            addView(layoutAd);

            // Each click on layoutAd invokes the wrapper's click target, and the ad and method
            // captured here stay tied to this bind.
            layoutAd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Errors from launching the click target are logged per click.
                        launchClickTarget.invoke(ad);
                    } catch (Exception e) {
                        Logger.log(e);
                    }
                }
            });

        } catch (Exception ex) {
            Logger.log(ex);
        }
    }

    /**
     * MP binding. Instead of filling views, it builds an SDK ViewBinder that maps layoutAd and
     * each slot's view id to an asset, wraps it in a static renderer and registers that renderer
     * on the wrapper's MoPub object. Unlike the other bindings, this one neither sets text nor
     * adds layoutAd back to this view.
     */
    private void bindMoPubAd(final GenericNativeAd ad) {
        try {
            // The getter must be declared on the wrapper's own class.
            Object moPubStaticNativeAd = ad.getClass().getDeclaredMethod("getMoPubNative").invoke(ad);

            //viewBinder mView setting
            Class<?> viewBinderClazz = context.getClassLoader().loadClass("com.mopub.nativeads.ViewBinder");
            // The Builder is a nested class, hence the $ in its binary name.
            Class<?> builderClazz = context.getClassLoader().loadClass("com.mopub.nativeads.ViewBinder$Builder");
            Class<?> rendererClazz = context.getClassLoader().loadClass("com.mopub.nativeads.MoPubStaticNativeAdRenderer");

            //builder methods
            Method mainImageId = builderClazz.getDeclaredMethod("mainImageId", Integer.class);
            // The builder methods are declared with Integer parameters, so the lookups use
            // Integer.class and invoke boxes the int ids.
            Method iconImageId = builderClazz.getDeclaredMethod("iconImageId", Integer.class);
            Method titleId = builderClazz.getDeclaredMethod("titleId", Integer.class);
            Method textId = builderClazz.getDeclaredMethod("textId", Integer.class);
            Method callToActionId = builderClazz.getDeclaredMethod("callToActionId", Integer.class);
            // build turns the configured builder into the ViewBinder.
            Method builderMethod = builderClazz.getDeclaredMethod("build");

            // The builder starts from layoutAd's view id, and each setter call returns the
            // builder, which is why the result is reassigned.
            Object builderObj = builderClazz.getDeclaredConstructor(Integer.class).newInstance(layoutAd.getId());
            // The banner ImageView inside the media view becomes the main image target, not the
            // media view itself.
            if (mediaView != null) {
                builderObj = mainImageId.invoke(builderObj, mediaView.ivAdBanner.getId());
            }

            if (iconView != null) {
                builderObj = iconImageId.invoke(builderObj, iconView.getId());
            }

            if (titleView != null) {
                builderObj = titleId.invoke(builderObj, titleView.getId());
            }

            if (bodyView != null) {
                builderObj = textId.invoke(builderObj, bodyView.getId());
            }

            if (ctaView != null) {
                // A Button is rejected here even though the setter accepts it. The exception is
                // caught below, so no renderer is registered.
                if (ctaView instanceof Button) {
                    throw new IllegalArgumentException("MoPub CallToAction must be TextView");
                }

                // The call-to-action id is added last, after the Button check.
                builderObj = callToActionId.invoke(builderObj, ctaView.getId());
            }

            // Build completes the binder before it is wrapped in a renderer.
            Object viewBinder = builderMethod.invoke(builderObj);
            // The renderer is created from the binder through its ViewBinder constructor.
            Object moPubStaticNativeAdRenderer = rendererClazz.getDeclaredConstructor(viewBinderClazz).newInstance(viewBinder);

            // Declared-method lookup on the runtime class of the MoPub object.
            Method registerAdRenderer = moPubStaticNativeAd.getClass().getDeclaredMethod("registerAdRenderer", rendererClazz);
            registerAdRenderer.invoke(moPubStaticNativeAd, moPubStaticNativeAdRenderer);

        } catch (Exception ex) {
            Logger.log(ex);
        }
    }

    /**
     * ADX binding, shaped like the FAN binding. Fills text, loads the icon through the listener,
     * collects the clickable views, binds media, re-adds layoutAd and registers it with the list.
     */
    private void bindAdxAd(final GenericNativeAd ad) {
        try {
            // The getter must be declared on the wrapper's own class.
            Object adxNativeAd = ad.getClass().getDeclaredMethod("getNativeAd").invoke(ad);

            Method getAdTitle = adxNativeAd.getClass().getDeclaredMethod("getAdTitle");
            Method getAdBody = adxNativeAd.getClass().getDeclaredMethod("getAdBody");
            Method getAdIconUrl = adxNativeAd.getClass().getDeclaredMethod("getAdIconUrl");
            Method getAdCta = adxNativeAd.getClass().getDeclaredMethod("getAdCta");
            adxNativeAd.getClass().getDeclaredMethod("getAdRating");
            // Every method lookup runs before any view is filled, so a missing one aborts the bind
            // untouched.
            Method registerViewForInteraction = adxNativeAd.getClass().getDeclaredMethod("registerViewForInteraction", View.class, List.class);

            // A fresh list per bind keeps views from the previous ad out.
            clickableViews = new ArrayList<>();

            //title
            if (titleView != null) {
                titleView.setText((CharSequence) getAdTitle.invoke(adxNativeAd));
                if (titleClickView != null) {
                    clickableViews.add(titleClickView);
                } else if (titleClickable) {
                    clickableViews.add(titleView);
                }
            }

            //body
            if (bodyView != null) {
                bodyView.setText((CharSequence) getAdBody.invoke(adxNativeAd));
                if (bodyClickView != null) {
                    clickableViews.add(bodyClickView);
                } else if (bodyClickable) {
                    clickableViews.add(bodyView);
                }
            }

            //icon
            if (iconView != null && listener != null) {
                // The icon, and its click registration, happen only when a listener exists to load
                // the image.
                listener.loadIcon((String) getAdIconUrl.invoke(adxNativeAd), iconView);
                if (iconClickView != null) {
                    clickableViews.add(iconClickView);
                } else if (iconClickable) {
                    clickableViews.add(iconView);
                }
            }

            //cta
            if (ctaView != null) {
                if (ctaView instanceof Button) {
                    ((Button) ctaView).setText((CharSequence) getAdCta.invoke(adxNativeAd));
                } else if (ctaView instanceof TextView) {
                    ((TextView) ctaView).setText((CharSequence) getAdCta.invoke(adxNativeAd));
                }

                if (ctaClickView != null) {
                    clickableViews.add(ctaClickView);
                } else if (ctaClickable) {
                    clickableViews.add(ctaView);
                }
            }

            //media
            if (mediaView != null) {
                if (mediaView.getListener() != null) {
                    mediaView.setAdView(ad);
                } else if (listener != null) {
                    mediaView.setAdView(ad, new MatrixNativeAdMediaView.Listener() {
                        @Override
                        public void loadBanner(String imgUrl, ImageView imageView) {
                            listener.loadBanner(imgUrl, imageView);
                        }
                    });
                }

                // The media view joins the click list only when interactive.
                if (mediaInteractive) {
                    clickableViews.add(mediaView);
                }
            }

            // layoutAd is attached before the SDK receives it for registration.
            addView(layoutAd);

            // layoutAd is registered as the ad container together with the collected clickable
            // views.
            registerViewForInteraction.invoke(adxNativeAd, layoutAd, clickableViews);

        } catch (Exception ex) {
            Logger.log(ex);
        }
    }

}
