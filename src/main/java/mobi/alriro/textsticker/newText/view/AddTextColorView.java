/*
 * Builds the color panel of a text sticker editor and turns each tap and slider move into one call
 * on a ColorChangeListener. Four radio buttons set mode, which decides which adapters fill the two
 * horizontal lists, which panels show, and what the alpha slider changes. Each list of TextBean
 * items keeps its selection in the beans' enabled flags. A tap clears the flags in the lists that
 * share a mode, sets one flag, and refreshes those adapters, so only one item looks chosen.
 * textAlpha, strokeAlpha and shadowAlpha keep the alpha for each mode, so switching tabs puts the
 * slider back where it was.
 */
package mobi.alriro.textsticker.newText.view;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.LinearGradient;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import midatix.github.com.base_libs.Utils.AppUtils;

import midatix.github.com.base_libs.Utils.Logger;

import app.text.res.DrawableRes;
import app.text.res.IdRes;
import app.text.res.LayoutRes;
import app.text.res.R_string;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import mobi.alriro.textsticker.newText.adapters.GradientColorAdapter;
import mobi.alriro.textsticker.newText.adapters.IconAdapter;
import mobi.alriro.textsticker.newText.bean.TextBean;
import mobi.alriro.textsticker.newText.bean.TextStyleBean;
import mobi.alriro.textsticker.newText.factory.TextStyleFactory;

public class AddTextColorView extends RelativeLayout {
	public RadioButton rbTextColor;// 文字颜色
	private RadioButton rbBackground;// 背景颜色
	private RadioButton rbShadow;// 阴影颜色
	private RadioButton rbOutline;// 描边颜色
	private RecyclerView rvPrimary;// 原色
	private RecyclerView rvSecondary;// 渐变色
	public AddTextSeekBarView seekBarAlpha;// alpha 透明度
	public AddTextSeekBarView seekBarSpacing; // 间距
	public AddTextSeekBarView seekBarBlur; // 模糊
	public AddTextSeekBarView seekBarAngle; // 角度
	public AddTextSeekBarView seekBarOpacity; // 不透明度
	public LinearLayout panelLayout;// 描边和阴影的选项面板

	private RecyclerView rvFonts;// 字体集合

	/**
	 * Shared source for the solid, stroke, shadow and outline lists. The stroke, shadow and
	 * outline lists put one extra entry before these colors, so a color's position there is one
	 * higher than in solidColors.
	 */
	public String[] presetColors = new String[] { "#ffffff", "#bbbbbb", "#4e4e4e", "#212121", "#000000", "#fed8cd", "#f8aa9d", "#ed5c61", "#cb3244", "#cd181f", "#fe0000", "#fef0c9", "#fde372", "#f1af59", "#fb803d", "#ee3f10", "#fff1f1", "#fee1e5", "#fda4b8", "#ff68a3", "#fa2c77", "#e7d4e7", "#d2a6d7",
			"#b966ae", "#a43b8f", "#65228c", "#98d2f8", "#81adea", "#2861a8", "#0f2e89", "#161982", "#a5e7f7", "#7be3fe", "#00b1cf", "#058bc0", "#08457e", "#deefe9", "#b2d0c4", "#4db09e", "#20897b", "#0e664e", "#d2e4a6", "#aace88", "#a4af39", "#6e822b", "#366231", "#e4d8c0",
			"#d5c391", "#a3815b", "#73472c", "#3e3129" };

	/**
	 * Two-color gradient presets. They are added to gradientColors after the texture presets, so
	 * pair 0 sits at position gradientTriples.length (5 here).
	 */
	private String[][] gradientPairs = { { "#724BCA", "#FFAEE8", }, { "#FFF4C8", "#FFA8FF", }, { "#FA709A", "#FEE140", }, { "#A5C0EE", "#FBC5EC", }, { "#93BCFF", "#C5FFFA", }, { "#A6C0FE", "#F68084", }, { "#F7CE68", "#FBAB7E", }, { "#D1FDFF", "#FDDB92", }, { "#FFFB92", "#93FFC4", },
			{ "#C856FF", "#FF61A4", }, { "#C7EAFD", "#E8198B", }, { "#FFA9A9", "#3B41C5", }, { "#EDFFEC", "#A5EAD9", }, { "#92FE9D", "#00C9FF", }, { "#FF4D1B", "#FFF42A", }, { "#21D4FD", "#B721FF", }, { "#FFF1EB", "#ACE0F9", }, { "#F794A4", "#FDD6BD", }, { "#24D292", "#D558C8", },
			{ "#B3FFAB", "#12FFF7", }, { "#FE4A7D", "#FFC898", }, { "#50CC7F", "#F5D100", }, { "#C9FFBF", "#FFAFBD", }, { "#FFB500", "#F628CA", }, { "#6713D2", "#CC208E", }, { "#00DBDE", "#FC00FF", }, { "#FBFCDB", "#E9DEFA", }, { "#AABBC8", "#6791A0", }, { "#FA8EAB", "#FA8EAB" }, { "#FFA8A8",
			"#CA3169", }, };

	// 纹理的icon对应的颜色值
	public String[][] gradientTriples = { { "#FFE0AC", "#FFACB7", "#6886C5" }, { "#A9EEE6", "#FEFAEC", "#F9A1BC" }, { "#1C1D1E", "#E7D5B9" }, { "#FF5858", "#303841" }, { "#FD4A4A", "#4E72F4", "#78FF56", "#FF8F4A", "#65DAE9", "#F35CDC", "#F5D552", "#FD4A4A", "#4E72F4" }, };

	/**
	 * Read in step with gradientTriples at index i in initData, so it needs at least as many
	 * entries as gradientTriples has rows, or that loop throws.
	 */
	public int[] iconResIds = { DrawableRes.texture_1, DrawableRes.texture_2, DrawableRes.texture_3, DrawableRes.texture_4, DrawableRes.texture_5 };

	public GradientColorAdapter solidAdapter;// 纯色
	public GradientColorAdapter gradientAdapter;// 渐变色
	public GradientColorAdapter strokeAdapter; // 描边
	public GradientColorAdapter textureAdapter; // 颜色纹理
	public GradientColorAdapter outlineAdapter; // 描边样式
	public GradientColorAdapter shadowAdapter; // 阴影
	public List<TextBean> solidColors;
	public List<TextBean> gradientColors;
	public List<TextBean> textures;// 纹理
	public List<TextBean> shadowColors;
	public List<TextBean> outlineColors;
	public List<TextBean> strokeColors;

	private ColorChangeListener listener;

	public IconAdapter fontAdapter;
	public List<TextStyleBean> fontList;
	/**
	 * Last tapped position in shadowColors, where position 0 is the extra leading entry.
	 */
	public int selectedShadow;

	public AddTextColorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
		// initViews must run first, because seekBarAlpha is only found there.
		seekBarAlpha.setEnable(true);
	}

	public static int MODE_COLOR = 1;
	public static int MODE_BACKGROUND = 2;
	public static int MODE_SHADOW = 3;
	public static int MODE_OUTLINE = 4;
	/**
	 * Decides where seekBarAlpha's progress goes. MODE_OUTLINE has no branch in the alpha listener
	 * because the outline tab hides that slider.
	 */
	private int mode = MODE_COLOR;

	/**
	 * Callbacks call the listener with no null check, so this must be set before the user can
	 * touch the panel or before resetPanel changes the alpha progress.
	 */
	public void setOnColorItemClick(ColorChangeListener listener) {
		this.listener = listener;
	}

	private void initViews(Context context) {
		// Inflates into this view, so the findViewById calls below search the inflated layout.
		LayoutInflater.from(context).inflate(LayoutRes.view_add_text_color, this);
		rbTextColor = (RadioButton) findViewById(IdRes.rb_text_color);
		rbBackground = (RadioButton) findViewById(IdRes.rb_background);
		rbShadow = (RadioButton) findViewById(IdRes.rb_shadow);
		rbOutline = (RadioButton) findViewById(IdRes.rb_outline);
		rbTextColor.setTypeface(AppUtils.iconTypeface);
		rbBackground.setTypeface(AppUtils.iconTypeface);
		rbShadow.setTypeface(AppUtils.iconTypeface);
		rbOutline.setTypeface(AppUtils.iconTypeface);
		rvPrimary = (RecyclerView) findViewById(IdRes.rv_primary);
		rvSecondary = (RecyclerView) findViewById(IdRes.rv_secondary);
		seekBarAlpha = (AddTextSeekBarView) findViewById(IdRes.tab_seekbar_alpha);
		seekBarSpacing = (AddTextSeekBarView) findViewById(IdRes.tab_seekbar_spacing);
		seekBarOpacity = (AddTextSeekBarView) findViewById(IdRes.tab_seekbar_opacity);
		seekBarBlur = (AddTextSeekBarView) findViewById(IdRes.tab_seekbar_blur);
		seekBarAngle = (AddTextSeekBarView) findViewById(IdRes.tab_seekbar_angle);
		panelLayout = (LinearLayout) findViewById(IdRes.ll_setting_panel);
		seekBarAlpha.setSeekbarMax(100);
		// Field initializers run before the constructor body, so textAlpha is already 100 here,
		// even though it is declared further down. No progress listener is attached yet, so this
		// call triggers no callback.
		seekBarAlpha.setProgress(textAlpha);
		rbTextColor.setChecked(true);
		panelLayout.setVisibility(View.GONE);
		seekBarAlpha.setIcon(DrawableRes.add_text_alpha);
		seekBarAlpha.setText(R_string.alpha);

		seekBarSpacing.setIcon(DrawableRes.add_text_spacing);
		seekBarSpacing.setText(R_string.spacing);

		seekBarBlur.setIcon(DrawableRes.add_text_blur);
		seekBarBlur.setText(R_string.blur);

		seekBarOpacity.setIcon(DrawableRes.add_text_alpha);
		seekBarOpacity.setText(R_string.alpha);

		seekBarAngle.setIcon(DrawableRes.add_text_angle);
		seekBarAngle.setText(R_string.angle);

		seekBarSpacing.setSeekbarMax(100);
		seekBarSpacing.setProgress(20);

		seekBarBlur.setSeekbarMax(100);
		seekBarBlur.setProgress(20);

		seekBarAngle.setSeekbarMax(360);
		seekBarAngle.setProgress(40);

		seekBarOpacity.setSeekbarMax(100);
		seekBarOpacity.setProgress(100);

		rvFonts = (RecyclerView) findViewById(IdRes.rv_fonts);
		// initData must come before setListeners, which attaches listeners to the adapters and
		// lists created there.
		initData();
		setListeners();
	}

	private void initData() {

		solidColors = new ArrayList<>();
		for (String presetColor : presetColors) {
			solidColors.add(new TextBean(presetColor, false));
		}
		solidAdapter = new GradientColorAdapter(getContext(), solidColors);
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
		linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
		rvPrimary.setLayoutManager(linearLayoutManager);
		rvPrimary.setAdapter(solidAdapter);

		gradientColors = new ArrayList<>();
		// The texture presets come first in gradientColors, with icon bitmaps decoded from
		// iconResIds. For example, position 4 is the fifth triple row and uses texture_5.
		for (int i = 0; i < gradientTriples.length; i++) {
			TextBean textBean = new TextBean(false, true, true, gradientTriples[i], 1);
			Bitmap bitmap = BitmapFactory.decodeResource(getResources(), iconResIds[i]);
			textBean.bitmap = bitmap;
			gradientColors.add(textBean);
		}

		for (String[] gradientPair : gradientPairs) {
			TextBean textBean = new TextBean(false, true, false, gradientPair, 1);

			gradientColors.add(textBean);
		}

		gradientAdapter = new GradientColorAdapter(getContext(), gradientColors);
		LinearLayoutManager linearLayoutManagerGradient = new LinearLayoutManager(getContext());
		linearLayoutManagerGradient.setOrientation(RecyclerView.HORIZONTAL);
		rvSecondary.setLayoutManager(linearLayoutManagerGradient);
		rvSecondary.setAdapter(gradientAdapter);

		strokeColors = new ArrayList<>();
		// This extra leading entry counts as "nothing chosen", because hasCheckedItem skips index
		// 0.
		strokeColors.add(new TextBean("", true));
		for (String presetColor : presetColors) {
			strokeColors.add(new TextBean(presetColor, false));
		}
		strokeAdapter = new GradientColorAdapter(getContext(), strokeColors);

		textures = new ArrayList<>();
		try{
			AssetManager assetManager=getContext().getAssets();
			// The number of files listed is used only as a count. The files are then opened as
			// 1.jpg, 2.jpg and so on; for example, i = 0 opens text/bg_texture/1.jpg.
			String[] f=assetManager.list("text/bg_texture");
			for (int i=0;i<f.length;i++){
				String path="text/bg_texture/"+(i+1)+".jpg";
				InputStream is=assetManager.open(path);
				try {
					Bitmap bitmap= BitmapFactory.decodeStream(is);
					textures.add(new TextBean(false, bitmap, true	,path));
				} finally {
					// The stream is closed even if decoding fails. If opening or decoding throws,
					// or memory runs out, the outer catch stops the loop, and textures keeps only
					// the images loaded so far.
					is.close();
				}

			}

		}catch (Exception e){
			e.printStackTrace();
		}catch (OutOfMemoryError e){
			e.printStackTrace();
		}


		textureAdapter = new GradientColorAdapter(getContext(), textures);

		shadowColors = new ArrayList<>();
		shadowColors.add(new TextBean("", true));
		for (String presetColor : presetColors) {
			shadowColors.add(new TextBean(presetColor, false));
		}
		shadowAdapter = new GradientColorAdapter(getContext(), shadowColors);

		outlineColors = new ArrayList<>();
		outlineColors.add(new TextBean("", true));
		for (String presetColor : presetColors) {
			outlineColors.add(new TextBean(presetColor, false));
		}

		outlineAdapter = new GradientColorAdapter(getContext(), outlineColors);

		LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(getContext());
		linearLayoutManager2.setOrientation(RecyclerView.HORIZONTAL);
		rvFonts.setLayoutManager(linearLayoutManager2);
		fontList = TextStyleFactory.getInstance().createStyleList();
		fontAdapter = new IconAdapter(getContext(), fontList);
		rvFonts.setAdapter(fontAdapter);
	}

	private void setListeners() {
		solidAdapter.setOnItemClickListener(new GradientColorAdapter.OnItemClickListener() {
			@Override
			public void itemClick(View view, int i) {
				Logger.log(" i  = " + i);
				// The solid handler itself returns early on a tap on the item already chosen, but
				// the alpha slider is re-enabled either way.
				onSolidItemClick(i);
				seekBarAlpha.setEnable(true);
			}
		});
		strokeAdapter.setOnItemClickListener(new GradientColorAdapter.OnItemClickListener() {
			@Override
			public void itemClick(View view, int position) {
				// Stroke colors and textures both fill the background tab, so both lists are
				// cleared to keep a single selection across the two.
				for (TextBean textBean : strokeColors) {
					textBean.enabled = false;
				}
				for (TextBean textBean : textures) {
					textBean.enabled = false;
				}
				TextBean textBean = strokeColors.get(position);
				textBean.enabled = true;
				listener.setStrokeColor(textBean.text, position);
				strokeAdapter.notifyDataSetChanged();
				textureAdapter.notifyDataSetChanged();//单独选中一个
				// Choosing the leading entry leaves hasCheckedItem false, so the alpha slider is
				// shown disabled.
				seekBarAlpha.setEnable(hasCheckedItem(strokeColors));
			}
		});

		shadowAdapter.setOnItemClickListener(new GradientColorAdapter.OnItemClickListener() {
			@Override
			public void itemClick(View view, int position) {
				selectedShadow = position;
				for (TextBean textBean : shadowColors) {
					textBean.enabled = false;
				}
				TextBean textBean = shadowColors.get(position);
				textBean.enabled = true;
				listener.setShadowColor(textBean.text, position);
				shadowAdapter.notifyDataSetChanged();
				seekBarAlpha.setEnable(hasCheckedItem(shadowColors));
			}
		});

		gradientAdapter.setOnItemClickListener(new GradientColorAdapter.OnItemClickListener() {
			@Override
			public void itemClick(View view, int i) {
				onGradientItemClick(i);
				seekBarAlpha.setEnable(true);
			}
		});

		textureAdapter.setOnItemClickListener(new GradientColorAdapter.OnItemClickListener() {
			@Override
			public void itemClick(View view, int position) {
				for (TextBean textBean : strokeColors) {
					textBean.enabled = false;
				}
				for (TextBean textBean : textures) {
					textBean.enabled = false;
				}
				TextBean textBean = textures.get(position);
				textBean.enabled = true;
				// Textures share selection with strokeColors, so both adapters are refreshed.
				listener.setTexture(textBean.bitmap, position,textBean.bitmapPath);
				strokeAdapter.notifyDataSetChanged();
				textureAdapter.notifyDataSetChanged();
				// Here the slider is enabled whatever texture was tapped, while the tab switch
				// below decides with hasCheckedItem.
				seekBarAlpha.setEnable(true);
			}
		});

		seekBarAlpha.setOnSeekBarChangeListener(new AddTextSeekBarView.ProgressListener() {

			@Override
			public void onProgress(int progress) {
				// Each mode saves its value as well as forwarding it, so the matching tab handler
				// can restore it later.
				if (mode == MODE_COLOR) {
					listener.setTextAlpha(progress);
					textAlpha = progress;
				} else if (mode == MODE_BACKGROUND) {
					//描边
					listener.setStrokeAlpha(progress);
					strokeAlpha = progress;
				} else if (mode == MODE_SHADOW) {
					listener.setShadowAlpha(progress);
					shadowAlpha = progress;
				}
			}
		});

		rbTextColor.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				seekBarAlpha.setVisibility(View.VISIBLE);
				rvPrimary.setVisibility(View.VISIBLE);
				seekBarAlpha.setIcon(DrawableRes.add_text_alpha);
				seekBarAlpha.setText(R_string.alpha);

				// mode is set before setProgress, so if the progress value changes, the callback
				// goes to setTextAlpha and not to the previous mode's target. The same order holds
				// in the other tab handlers and in resetPanel.
				mode = MODE_COLOR;
				Logger.log("textAlpha = " + textAlpha);
				seekBarAlpha.setProgress(textAlpha);

				rvPrimary.setAdapter(solidAdapter);
				rvSecondary.setAdapter(gradientAdapter);
				rvSecondary.setVisibility(View.VISIBLE);
				panelLayout.setVisibility(View.GONE);
				seekBarAlpha.setEnable(true);
			}
		});

		rbBackground.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				seekBarAlpha.setVisibility(View.VISIBLE);
				rvPrimary.setVisibility(View.VISIBLE);
				seekBarAlpha.setIcon(DrawableRes.add_text_alpha);
				seekBarAlpha.setText(R_string.alpha);
				mode = MODE_BACKGROUND;
				rvSecondary.setVisibility(View.VISIBLE);
				seekBarAlpha.setProgress(strokeAlpha);
				rvPrimary.setAdapter(strokeAdapter);
				rvSecondary.setAdapter(textureAdapter);
				panelLayout.setVisibility(View.GONE);
				// The slider is enabled if hasCheckedItem finds a selection in strokeColors or in
				// textures.
				boolean checked=hasCheckedItem(strokeColors);
				if(checked){
					seekBarAlpha.setEnable(true);
				}else{
					boolean checkedC=hasCheckedItem(textures);
					if(checkedC){
						seekBarAlpha.setEnable(true);

					}else{
						seekBarAlpha.setEnable(false);
					}
				}

			}
		});

		rbOutline.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				seekBarAlpha.setVisibility(View.GONE);
				rvSecondary.setVisibility(View.GONE);
				rvPrimary.setVisibility(View.VISIBLE);
				rvPrimary.setAdapter(outlineAdapter);
				mode = MODE_OUTLINE;
				// The outline tab uses the four panel sliders instead of the alpha slider, so
				// those are re-evaluated here.
				panelLayout.setVisibility(View.VISIBLE);
				updateSeekBarsEnable();
			}
		});

		outlineAdapter.setOnItemClickListener(new GradientColorAdapter.OnItemClickListener() {

			@Override
			public void itemClick(View v, int position) {
				// The listener is called before the check below, so tapping the style already
				// chosen still sends setTextStyle again but changes no selection.
				listener.setTextStyle(position, outlineColors.get(position).text);

				TextBean bean=outlineColors.get(position);
				if(bean.enabled)return;
				for (TextBean tb : outlineColors) {
					tb.enabled = false;

				}
				bean.enabled=true;
				// 更新界面

				outlineAdapter.notifyDataSetChanged();
				updateSeekBarsEnable();

			}
		});

		rbShadow.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				seekBarAlpha.setVisibility(View.VISIBLE);
				rvPrimary.setVisibility(View.VISIBLE);
				seekBarAlpha.setIcon(DrawableRes.shadow_alpha);
				seekBarAlpha.setText(R_string.shadow_alpha);
				mode = MODE_SHADOW;// 阴影颜色
				rvSecondary.setVisibility(View.GONE);
				seekBarAlpha.setProgress(shadowAlpha);
				rvPrimary.setAdapter(shadowAdapter);
				panelLayout.setVisibility(View.GONE);
				seekBarAlpha.setEnable(hasCheckedItem(shadowColors));
			}
		});

		seekBarAngle.setOnSeekBarChangeListener(new AddTextSeekBarView.ProgressListener() {
			@Override
			public void onProgress(int progress) {
				listener.setAngle(progress);
			}
		});
		seekBarOpacity.setOnSeekBarChangeListener(new AddTextSeekBarView.ProgressListener() {
			@Override
			public void onProgress(int progress) {
				listener.setShadowOpacity(progress);
			}
		});

		seekBarBlur.setOnSeekBarChangeListener(new AddTextSeekBarView.ProgressListener() {
			@Override
			public void onProgress(int progress) {
				listener.setBlur(progress);
			}
		});

		seekBarSpacing.setOnSeekBarChangeListener(new AddTextSeekBarView.ProgressListener() {
			@Override
			public void onProgress(int progress) {
				// A progress of 0 is ignored, so the last spacing sent stays in effect.
				if (progress < 1) {
					return;
				}
				listener.setSpacing(progress);// 设置文字的间距
			}
		});
		fontAdapter.setOnItemClickListener(new IconAdapter.OnIconClickListener() {
			@Override
			public void itemClick(View v, int position) {
				listener.setFont(position, fontList.get(position));
			}
		});

	}

	/**
	 * Returns true if any entry other than the first is enabled. The first slot is the extra
	 * leading entry in the stroke, shadow and outline lists. For example, shadowColors with only
	 * index 0 enabled gives false. The index comes from indexOf for each element, so the loop is
	 * quadratic in the list size.
	 */
	private boolean hasCheckedItem(List<TextBean> list) {
		boolean hasChecked=false;
		for (TextBean textBean : list) {
			if(list.indexOf(textBean)==0){
				continue;
			}
			if(textBean.enabled){
				hasChecked=true;
			}
		}
		return hasChecked;
	}

	/**
	 * Entries with span set apply a preset once; tapping them again does nothing. Other entries
	 * send their current gradientState on the first tap. Tapping the selected entry again steps
	 * gradientState 1→2→3→0→1, refreshes the list, and posts the callback on rvSecondary so it
	 * runs after this click returns. That path returns before the selection is cleared, so the
	 * entry stays selected.
	 */
	private void onGradientItemClick(int position) {
		final TextBean gradientBean = gradientColors.get(position);
		if (gradientBean.span) {
			if (gradientBean.enabled) {
				return;
			}
			for (TextBean textBean : gradientColors) {
				// Resets every gradient's state to 1 when a preset is chosen.
				textBean.gradientState = 1;
			}

			listener.setGradientPreset(gradientBean.colorResources, position);
		} else {
			if (gradientBean.enabled) {
				gradientBean.gradientState++;
				if (gradientBean.gradientState == 4) {
					gradientBean.gradientState = 0;
				}
				gradientAdapter.notifyDataSetChanged();
				rvSecondary.post(new Runnable() {
					@Override
					public void run() {
						listener.setGradientColor(gradientBean.gradientState, gradientBean.colorResources, gradientBean.gradient, position);
					}
				});
				return;
			} else {
				listener.setGradientColor(gradientBean.gradientState, gradientBean.colorResources, gradientBean.gradient, position);
			}
		}
		// A gradient and a solid color are both text fills, so choosing one clears the selection
		// in both lists.
		for (TextBean textBean : gradientColors) {
			textBean.enabled = false;
		}
		for (TextBean textBean : solidColors) {
			textBean.enabled = false;
		}
		gradientBean.enabled = true;
		gradientAdapter.notifyDataSetChanged();
		solidAdapter.notifyDataSetChanged();
	}

	/**
	 * Tapping the solid color already chosen does nothing. Otherwise the selection moves here, and
	 * every gradient's state goes back to 1, so the next gradient tap starts from state 1.
	 */
	private void onSolidItemClick(int position) {
		final TextBean textBean = solidColors.get(position);
		if (textBean.enabled) {
			return;
		}
		for (TextBean bean : solidColors) {
			bean.enabled = false;
		}
		for (TextBean bean : gradientColors) {
			bean.enabled = false;
			bean.gradientState = 1;
		}
		textBean.enabled = true;
		listener.setSolidColor(textBean.text, position);
		solidAdapter.notifyDataSetChanged();
		gradientAdapter.notifyDataSetChanged();
	}

	/**
	 * Progress saved for each mode by the alpha slider listener. It is loaded back into
	 * seekBarAlpha whenever the text, background or shadow tab is opened, or when resetPanel runs.
	 */
	public int textAlpha = 100;
	public int strokeAlpha = 255;
	public int shadowAlpha = 70;

	/**
	 * Each position is an index into the list behind the adapter that was tapped. For stroke,
	 * shadow and outline, index 0 is the extra leading entry, not a preset color.
	 */
	public interface ColorChangeListener {
		void setSolidColor(String color, int position);

		void setGradientColor(int gradientOrientation, String[] gradientColors, LinearGradient linearGradient, int position);

		void setGradientPreset(String[] colorResources, int position);

		void setTextAlpha(int progress);

		void setSpacing(int progress);

		void setBlur(int progress);

		void setStrokeColor(String color, int position);

		void setStrokeAlpha(int progress);

		void setTextStyle(int position, String text);

		void setShadowColor(String color, int position);

		void setShadowAlpha(int progress);

		void setAngle(int progress);

		void setShadowOpacity(int progress);

		void setFont(int position, TextStyleBean textStyleBean);

        void setTexture(Bitmap bitmap, int position, String bitmapPath);
    }

	/**
	 * setChecked does not run rbTextColor's OnClickListener, so this repeats the parts of that
	 * handler that restore the text color mode.
	 */
	public void resetPanel() {
		rbTextColor.setChecked(true);
		seekBarAlpha.setIcon(DrawableRes.add_text_alpha);
		seekBarAlpha.setText(R_string.alpha);
		mode = MODE_COLOR;
		seekBarAlpha.setProgress(textAlpha);
		rvPrimary.setAdapter(solidAdapter);
		rvSecondary.setAdapter(gradientAdapter);
		rvSecondary.setVisibility(View.VISIBLE);
	}

	@Override
	public boolean hasOverlappingRendering() {
		return false;
	}

	/**
	 * 根据所选的样式 ,判断那个功能可用
	 */
	private void updateSeekBarsEnable() {
		// All four panel sliders share one condition: an outline entry other than the leading one
		// is selected.
		seekBarOpacity.setEnable(hasCheckedItem(outlineColors));
		seekBarBlur.setEnable(hasCheckedItem(outlineColors));
		seekBarAngle.setEnable(hasCheckedItem(outlineColors));
		seekBarSpacing.setEnable(hasCheckedItem(outlineColors));
	}
}
