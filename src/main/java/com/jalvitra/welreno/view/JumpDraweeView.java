/*
 * Builds a white horizontal row from an inflated layout that holds a title, a subtitle, a hint,
 * right-hand text, a Fresco image and a right arrow, set up from XML attributes or from the public
 * setters. Each constructor inflates the layout, binds the child views, reads the attributes into
 * fields and then copies those fields onto the children. After that, the setters change the
 * children directly. Any text view with empty text is hidden. Touch handling and drawing both go
 * through one DrawCircleShapeUtil, and touches are intercepted while no image Uri is set.
 */
package com.jalvitra.welreno.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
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

import java.util.ArrayList;

/**
 * 带图片并且点击可以有反应的view
 */

public class JumpDraweeView extends LinearLayout {


  @BindView(R.id.tv_title) TextView tv_title;
  @BindView(R.id.tv_sub_title) TextView tv_sub_title;
  @BindView(R.id.tv_hint) TextView tv_hint;
  @BindView(R.id.sdv_img) SimpleDraweeView sdv_img;
  @BindView(R.id.tv_right_text) TextView tv_right_text;
  @BindView(R.id.iv_arrow_right) ImageView iv_arrow_right;
  String mTitle;
  String mSubTitle;
  String mHint;
  String mRightText;
  //是否显示箭头
  boolean showArrow = true;
  //图片是否显示为圆形
  boolean roundAsCircle = false;
  Drawable mPlaceholderImage;
  DrawCircleShapeUtil mDrawShapeUtil;
  Uri mImageUri;
  /**
   * Field initializers run after the LinearLayout constructor and before the constructor bodies,
   * so resources are available here; these values become the defaults when jdv_imgWidth or
   * jdv_imgHeight is absent.
   */
  int mImgWidth = getResources().getDimensionPixelSize(R.dimen.jump_drawee_view_img_size);
  int mImgHeight = getResources().getDimensionPixelSize(R.dimen.jump_drawee_view_img_size);

  public SimpleDraweeView getDrawee() {
    return sdv_img;
  }

  /**
   * GONE removes the arrow's space as well; showArrow also decides in onTouchEvent whether the
   * view handles touches at all.
   */
  public void setArrow(boolean isArrowShow) {
    this.showArrow = isArrowShow;
    if (showArrow) {
      iv_arrow_right.setVisibility(VISIBLE);
    } else {
      iv_arrow_right.setVisibility(GONE);
    }
  }

  /**
   * Null or empty text hides the title through hideOrShowTextView, and the other text setters
   * follow the same rule.
   */
  public void setTitle(String title) {
    this.tv_title.setText(title);
    hideOrShowTextView(tv_title);
  }

  public void setSubTitle(String subTitle) {
    this.tv_sub_title.setText(subTitle);
    hideOrShowTextView(tv_sub_title);
  }

  public void setHint(String hint) {
    this.tv_hint.setText(hint);
    hideOrShowTextView(tv_hint);
  }

  public void setRightText(String rightText) {
    this.tv_right_text.setText(rightText);
    hideOrShowTextView(tv_right_text);
  }

  /**
   * A non-null Uri loads the image through a controller sized mImgWidth by mImgHeight and makes
   * the right text INVISIBLE, which keeps its space; null resets the image and shows the right
   * text again. The stored Uri also switches touch interception in onInterceptTouchEvent.
   */
  public void setImageUri(Uri uri) {
    this.mImageUri = uri;
    if (mImageUri != null) {
      tv_right_text.setVisibility(INVISIBLE);
      sdv_img.setController(ImageUtil.getControllerWithSize(sdv_img.getController(), mImageUri, mImgWidth, mImgHeight));
    } else {
      tv_right_text.setVisibility(VISIBLE);
      sdv_img.setImageURI(Uri.parse(""));
    }

  }

  /**
   * Replaces the click listener that setupViews put on the image.
   */
  public void setOnDraweeClick(View.OnClickListener click) {
    sdv_img.setOnClickListener(click);
  }


  /**
   * The order matters: the layout must be inflated before binding can find the children, and
   * initRootView must fill the fields before setupViews copies them onto those children.
   */
  public JumpDraweeView(Context context) {
    super(context);
    inflate(context, R.layout.ui_jump_drawee_view, this);
    ButterKnife.bind(JumpDraweeView.this);
    initRootView(null,0);
    setupViews();
  }

  public JumpDraweeView(Context context, AttributeSet attrs) {
    super(context, attrs);
    inflate(context, R.layout.ui_jump_drawee_view, this);
    ButterKnife.bind(JumpDraweeView.this);
    initRootView(attrs,0);
    setupViews();
  }

  public JumpDraweeView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    inflate(context, R.layout.ui_jump_drawee_view, this);
    ButterKnife.bind(JumpDraweeView.this);
    initRootView(attrs,defStyleAttr);
    setupViews();
  }


  /**
   * Null attrs still works, because obtainStyledAttributes then yields only defaults: showArrow
   * true, no circle, and the dimen-based image size.
   */
  void initRootView(AttributeSet attrs, int defStyle) {
    TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.JumpDraweeView, defStyle, 0);
    mTitle = a.getString(R.styleable.JumpDraweeView_jdv_title);
    mSubTitle = a.getString(R.styleable.JumpDraweeView_jdv_subTitle);
    mHint = a.getString(R.styleable.JumpDraweeView_jdv_hint);
    mRightText = a.getString(R.styleable.JumpDraweeView_jdv_rightText);
    mPlaceholderImage = a.getDrawable(R.styleable.JumpDraweeView_jdv_placeholderImage);
    showArrow = a.getBoolean(R.styleable.JumpDraweeView_jdv_showArrow, true);
    roundAsCircle = a.getBoolean(R.styleable.JumpDraweeView_jdv_roundAsCircle, false);
    mImgWidth = a.getDimensionPixelSize(R.styleable.JumpDraweeView_jdv_imgWidth, mImgWidth);
    mImgHeight = a.getDimensionPixelSize(R.styleable.JumpDraweeView_jdv_imgHeight, mImgHeight);
    a.recycle();
    mDrawShapeUtil = new DrawCircleShapeUtil(this);
    setOrientation(HORIZONTAL);
    setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.jump_text_view_min_height));
    int padding = getResources().getDimensionPixelSize(R.dimen.default_dis_size);
    // The left side gets the larger dimen and the other three sides get the default one.
    setPadding(getResources().getDimensionPixelSize(R.dimen.default_dis_size_large), padding, padding, padding);
    setGravity(Gravity.CENTER_VERTICAL);
    setBackgroundColor(Color.WHITE);
  }


  /**
   * With no image Uri the row takes every touch itself, so the image child gets none and
   * onTouchEvent runs instead; once a Uri is set, normal dispatch lets the image receive its
   * clicks.
   */
  @Override public boolean onInterceptTouchEvent(MotionEvent ev) {
    if (mImageUri == null) {
      return true;
    }
    return super.onInterceptTouchEvent(ev);
  }

  /**
   * Returning false while the arrow is hidden leaves the gesture unconsumed; otherwise super still
   * runs its standard handling, but the consumed flag comes from mDrawShapeUtil.
   */
  @Override public boolean onTouchEvent(MotionEvent event) {
    if (!showArrow) return false;
    super.onTouchEvent(event);
    return mDrawShapeUtil.onTouchEvent(event);
  }

  @Override protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    mDrawShapeUtil.onDraw(canvas);
  }

  void setupViews() {
    // The hierarchy is built only here, so roundAsCircle and the placeholder take effect only at
    // construction; the image is center-cropped, the placeholder is fit-centered, and changes fade
    // over 300 ms.
    GenericDraweeHierarchyBuilder builder = new GenericDraweeHierarchyBuilder(getResources());
    if (roundAsCircle) {
      RoundingParams roundingParams = RoundingParams.asCircle();
      builder.setRoundingParams(roundingParams);
    }
    GenericDraweeHierarchy hierarchy = builder
        .setFadeDuration(300)
        .setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP)
        .setPlaceholderImage(mPlaceholderImage, ScalingUtils.ScaleType.FIT_CENTER)
        .build();
    sdv_img.setHierarchy(hierarchy);

    tv_title.setText(mTitle);
    tv_sub_title.setText(mSubTitle);
    tv_hint.setText(mHint);
    tv_right_text.setText(mRightText);
    if (showArrow) {
      iv_arrow_right.setVisibility(VISIBLE);
    } else {
      iv_arrow_right.setVisibility(GONE);
    }
    // Overrides the size from the inflated layout with mImgWidth by mImgHeight, for example the
    // dimen default on both sides when neither attribute is given.
    ViewGroup.LayoutParams lp = sdv_img.getLayoutParams();
    lp.width = mImgWidth;
    lp.height = mImgHeight;
    sdv_img.setLayoutParams(lp);

    sdv_img.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        ArrayList<Uri> arrayListUri = new ArrayList<>();
        arrayListUri.add(mImageUri);
      }
    });
    // Hides each text view whose attribute was missing or empty.
    upDateUI();
  }

  void upDateUI() {
    hideOrShowTextView(tv_title);
    hideOrShowTextView(tv_sub_title);
    hideOrShowTextView(tv_hint);
    hideOrShowTextView(tv_right_text);
  }

  /**
   * Empty text uses GONE rather than INVISIBLE, so the remaining views close up the row.
   */
  void hideOrShowTextView(TextView textView) {
    if (textView.getText().length() == 0) {
      textView.setVisibility(GONE);
    } else {
      textView.setVisibility(VISIBLE);
    }
  }
}
