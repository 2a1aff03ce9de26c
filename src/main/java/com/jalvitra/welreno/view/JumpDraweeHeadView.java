/*
 * Builds a horizontal settings row from a Fresco image, a title with an optional trailing icon, a
 * hint, right-hand text and a right arrow. Each constructor inflates the layout, binds the child
 * views, reads the custom attributes into fields, and only then applies them in setupViews. Public
 * setters change one part later. Touch handling depends on two fields: with no image URI the row
 * takes every touch from its children, and with the arrow hidden it consumes no touches itself.
 */
package com.jalvitra.welreno.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chengxuanzhang.lib.util.DrawCircleShapeUtil;
import com.chengxuanzhang.lib.util.ImageUtil;
import com.jalvitra.welreno.R;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 带有简介大小更换的 头像地址
 */
public class JumpDraweeHeadView extends LinearLayout {

  @BindView(R.id.sdv_img)
  SimpleDraweeView sdv_img;
  @BindView(R.id.tv_right_text)
  TextView tv_right_text;
  @BindView(R.id.tv_title)
  TextView tv_title;
  @BindView(R.id.iv_sub_title)
  ImageView iv_sub_title;
  @BindView(R.id.tv_hint)
  TextView tv_hint;
  @BindView(R.id.iv_arrow_right)
  ImageView iv_arrow_right;

  DrawCircleShapeUtil mDrawShapeUtil;

  //* custom attr
  String mTitle;
  Drawable mSubIcon;
  String mHint;
  String mRightText;
  Drawable mPlaceholderImage;
  int mImgWidth;
  int mImgHeight;
  Uri mImageUri;

  boolean showArrow = true;
  boolean roundAsCircle = false;

  public SimpleDraweeView getDrawee() {
    return sdv_img;
  }

  /**
   * Changing the flag also affects onTouchEvent, so hiding the arrow stops the row from handling
   * touches.
   */
  public void setArrow(boolean isArrowShow) {
    this.showArrow = isArrowShow;
    if (isArrowShow) {
      iv_arrow_right.setVisibility(View.VISIBLE);
    } else {
      iv_arrow_right.setVisibility(View.GONE);
    }
  }

  public void setTitle(String title) {
    tv_title.setText(title);
    hideOrShowTextView(tv_title);
  }

  /**
   * The icon goes on the right side of the title, and null removes it.
   */
  public void setSubTitleIcon(Drawable drawable) {
    this.mSubIcon = drawable;
    tv_title.setCompoundDrawablesWithIntrinsicBounds(null, null, this.mSubIcon, null);
  }

  public void setHint(String title) {
    tv_hint.setText(title);
    hideOrShowTextView(tv_hint);
  }

  public void setRightText(String txt) {
    tv_right_text.setText(txt);
    hideOrShowTextView(tv_right_text);
  }

  /**
   * onInterceptTouchEvent also checks this URI, so setting one lets touches reach the children
   * again.
   */
  public void setImageUri(Uri uri) {
    this.mImageUri = uri;
    if(uri != null) {
      // INVISIBLE rather than GONE keeps the space of the right text in the row while the image is
      // shown.
      tv_right_text.setVisibility(View.INVISIBLE);
      sdv_img.setController(ImageUtil.getControllerWithSize(sdv_img.getController(),
          uri,
          mImgWidth,
          mImgHeight));
    }else {
      // Shown even when its text is empty, unlike with the text setters.
      tv_right_text.setVisibility(View.VISIBLE);
      sdv_img.setImageURI(Uri.parse(""));
    }
  }

  public void setOnDraweeClick(OnClickListener click) {
    sdv_img.setOnClickListener(click);
  }

  /**
   * Order matters: ButterKnife.bind must fill the child fields before setupViews touches them, and
   * initRootView must read the attributes that setupViews applies.
   */
  public JumpDraweeHeadView(Context context) {
    super(context);
    inflate(context, R.layout.ui_jump_drawee_head_view, this);
    ButterKnife.bind(this);
    initRootView(null, 0);
    setupViews();
  }

  public JumpDraweeHeadView(Context context, AttributeSet attrs) {
    super(context, attrs);
    inflate(context, R.layout.ui_jump_drawee_head_view, this);
    ButterKnife.bind(this);
    initRootView(attrs, 0);
    setupViews();
  }

  public JumpDraweeHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    inflate(context, R.layout.ui_jump_drawee_head_view, this);
    ButterKnife.bind(this);
    initRootView(attrs, defStyleAttr);
    setupViews();
  }

  {
    // Instance initializers run after the LinearLayout constructor returns and before the rest of
    // each constructor, so these pixel defaults exist when initRootView reads jdv_imgWidth and
    // jdv_imgHeight.
    mImgWidth = getResources().getDimensionPixelSize(R.dimen.jump_drawee_view_img_size);
    mImgHeight = getResources().getDimensionPixelSize(R.dimen.jump_drawee_view_img_size);
  }

  /**
   * With null attrs (one-argument constructor), every read returns its default.
   */
  void initRootView(AttributeSet attrs, int defStyleAttr) {
    TypedArray a = getContext().obtainStyledAttributes(attrs,
        R.styleable.JumpDraweeHeadView,
        defStyleAttr,
        0);

    mTitle = a.getString(R.styleable.JumpDraweeHeadView_jdv_title);
    mSubIcon = a.getDrawable(R.styleable.JumpDraweeHeadView_jdv_subIcon);
    mHint = a.getString(R.styleable.JumpDraweeHeadView_jdv_hint);
    mRightText = a.getString(R.styleable.JumpDraweeHeadView_jdv_rightText);
    mPlaceholderImage = a.getDrawable(R.styleable.JumpDraweeHeadView_jdv_placeholderImage);
    showArrow = a.getBoolean(R.styleable.JumpDraweeHeadView_jdv_showArrow, true);
    roundAsCircle = a.getBoolean(R.styleable.JumpDraweeHeadView_jdv_roundAsCircle, false);
    mImgWidth = a.getDimensionPixelSize(R.styleable.JumpDraweeHeadView_jdv_imgWidth, mImgWidth);
    mImgHeight = a.getDimensionPixelSize(R.styleable.JumpDraweeHeadView_jdv_imgHeight, mImgHeight);

    a.recycle();

    this.mDrawShapeUtil = new DrawCircleShapeUtil(this);

    setOrientation(HORIZONTAL);

    int minHeight = getResources().getDimensionPixelSize(R.dimen.jump_text_view_min_height);
    setMinimumHeight(minHeight);

    int smV = getResources().getDimensionPixelSize(R.dimen.default_dis_size);
    int bigV = getResources().getDimensionPixelSize(R.dimen.default_dis_size_large);

    int smallH = smV;
    int bigBh = bigV;


    // The large spacing goes on the left only; top, right and bottom share the small spacing.
    setPadding(bigBh, smallH, smallH, smallH);

    setGravity(Gravity.CENTER_VERTICAL);

    setBackgroundColor(0xFFFFFFFF);

  }

  @Override public boolean onInterceptTouchEvent(MotionEvent ev) {
    // With no image URI this returns true, so every gesture is taken from the children, including
    // the drawee; with a URI the default LinearLayout decision applies.
    return mImageUri == null || super.onInterceptTouchEvent(ev) ;
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    // Returning false means the row does not consume the gesture, so its later events are not sent
    // here.
    if (!showArrow)
      return false;

    // The superclass still sees the event, but mDrawShapeUtil decides whether the gesture is
    // consumed.
    super.onTouchEvent(event);
    return this.mDrawShapeUtil.onTouchEvent(event);
  }

  @Override protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    // Runs before the children are drawn, so anything painted here sits beneath them.
    this.mDrawShapeUtil.onDraw(canvas);
  }

  void setupViews() {
    GenericDraweeHierarchyBuilder builder =
            new GenericDraweeHierarchyBuilder(getResources());

    if (roundAsCircle) {
      RoundingParams roundingParams1 = RoundingParams.asCircle();
      builder.setRoundingParams(roundingParams1);
    }

    // Loaded images fade in over 300 ms and are center-cropped, while the placeholder is fitted
    // whole.
    GenericDraweeHierarchy hierarchy = builder
            .setFadeDuration(300)
            .setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP)
            .setPlaceholderImage(mPlaceholderImage, ScalingUtils.ScaleType.FIT_CENTER)
            .build();

    sdv_img.setHierarchy(hierarchy);

    tv_title.setText(mTitle);
    tv_title.setCompoundDrawablesWithIntrinsicBounds(null, null, this.mSubIcon, null);
    tv_hint.setText(mHint);
    tv_right_text.setText(mRightText);

    if(showArrow) {
      iv_arrow_right.setVisibility(View.VISIBLE);
    }else {
      iv_arrow_right.setVisibility(View.GONE);
    }

    // These params come from the inflated layout, so they are changed in place and reassigned to
    // apply the configured size.
    ViewGroup.LayoutParams params = sdv_img.getLayoutParams();
    params.width = mImgWidth;
    params.height = mImgHeight;
    sdv_img.setLayoutParams(params);


    // An empty listener still makes the drawee clickable, so touches that reach it are consumed
    // there instead of by the row.
    sdv_img.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {}
    });

    upDateUI();

  }

  void upDateUI() {
    hideOrShowTextView(tv_title);
    hideOrShowTextView(tv_hint);
    hideOrShowTextView(tv_right_text);
  }

  /**
   * A null text from a missing attribute becomes empty in TextView, so an unset jdv_hint, for
   * example, leaves tv_hint GONE.
   */
  void hideOrShowTextView(TextView tv) {
    if (tv.getText().length() == 0)
      tv.setVisibility(View.GONE);
    else
      tv.setVisibility(View.VISIBLE);
  }

}
