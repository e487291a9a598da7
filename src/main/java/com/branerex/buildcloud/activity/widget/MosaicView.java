/*
 * Edits a photo by painting a mosaic over chosen strokes. setSrcPath stores the bitmap and builds
 * a same-sized cover layer (grid pixelation, flat colour or blur); touch strokes are turned into
 * bitmap coordinates and kept as mosaic or erase paths, with pathTypes recording their order.
 * renderMosaic replays every stroke into a mask and keeps the cover layer only where the mask is
 * painted, producing mosaicBitmap. onDraw draws the source, then the mosaic, both scaled into
 * destRect that onLayout fits and centres, then a text bitmap and location and time text. In text
 * mode, touches move the text instead of drawing strokes.
 */
package com.branerex.buildcloud.activity.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.ImageView;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.server.ServerClock;
import com.branerex.buildcloud.server.location.LocationManager2;
import com.branerex.buildcloud.util.ImageUtils2;
import com.branerex.buildcloud.util.StatusConstants;

import java.util.ArrayList;
import java.util.List;

/**
 * @模块功能描述 自定义拍照编辑界面中需要使用的view 实现规则处理图像 截图效果
 */
public class MosaicView extends ImageView {

	//图片高、宽
	private int bitmapWidth, bitmapHeight;
	//矩形集合
	private List<Rect> rects, cachedRects;
	//当前路径
	private Path currentPath;
	//马赛克路径集合
	private List<Path> mosaicPaths;
	//擦除路径集合
	private List<Path> erasePaths;
	//路径类型集合
	private List<Integer> pathTypes = new ArrayList<Integer>();
	
	//选框画笔
	private Paint strokePaint;
	/**
	 * destRect is the on-screen area the bitmap is scaled into; onLayout sets it and touch mapping
	 * depends on it.
	 */
	private Rect selectRect, destRect;
	//马赛克效果
	private MosaicEffect effect;
	//宽、颜色、画笔等属性
	private int gridWidth, padding, strokeWidth, strokeColor, mosaicColor;
	//马赛克地图、背景地图、原地图，文字bitmap
	private Bitmap srcBitmap, coverLayer, mosaicBitmap, textBitmap;

	//是否是马赛克效果
	private boolean mosaicMode;
	
	//记录文字
	public String text = "";

	//文字起始横纵坐标
	private int textX = 20, textY = 40;

	//标记是否在编辑文字
	private boolean textMode = false;

	//屏幕底部信息栏高度
    private int bottomHeight;

    //马赛克路径宽度
  	public int pathWidth;

    //构造器
	public MosaicView(Context context) {
		super(context);
		initView();
	}

	public MosaicView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	/**
	 * 处理屏幕touchdown，move等动作，记录对应value
	 */
	private void handleTouchAction(int action, int x, int y) {
		// Touches before a bitmap is set, or outside the displayed image, are ignored; the edges
		// count as inside.
		if (bitmapWidth <= 0 || bitmapHeight <= 0 || x < destRect.left
				|| x > destRect.right || y < destRect.top
				|| y > destRect.bottom) {
			return;
		}

		// One ratio serves both axes because onLayout scales width and height by the same factor;
		// e.g. a 2000 px wide bitmap shown 500 px wide gives 0.25, so a touch 100 px right of
		// destRect.left maps to x 400.
		float ratio = (float) (destRect.right - destRect.left) / bitmapWidth;
		int translatedX = (int) ((x - destRect.left) / ratio);
		int translatedY = (int) ((y - destRect.top) / ratio);
		//根据前面策略处理图像
		if (action == MotionEvent.ACTION_DOWN) {
			// Each DOWN starts a new stroke and records its type (1 mosaic, 0 erase) so
			// renderMosaic can replay strokes in the order they were drawn.
			currentPath = new Path();
			currentPath.moveTo(translatedX, translatedY);
			if (mosaicMode) {
				pathTypes.add(1);
				mosaicPaths.add(currentPath);
			} else {
				pathTypes.add(0);
				erasePaths.add(currentPath);
			}
		} else if (action == MotionEvent.ACTION_MOVE) {
			// Each MOVE extends the current stroke and rebuilds the whole mosaic; UP needs no
			// handling since the stroke already holds every point.
			try {
				currentPath.lineTo(translatedX, translatedY);
				renderMosaic();
				invalidate();
			} catch (Exception e) {
			}

		}
	}
    
	/**
	 * 绘制图标以及经纬度、地点、时间等信息文本
	 */
	 @SuppressLint("SimpleDateFormat")
	private void drawInfoText(Canvas canvas){
			// Text size scales with display width at 12 px per 320 px, so a 1080 px wide display
			// gives 40 px text.
			Display currDisplay = ((WindowManager) this.getContext()
					.getSystemService(Context.WINDOW_SERVICE))
					.getDefaultDisplay();
			int dw = currDisplay.getWidth();
			int dh = currDisplay.getHeight();
	
			int newH = (int) (dw / 320f * 12);
	
			TextPaint textP = new TextPaint();
			textP.setColor(Color.RED);
			textP.setStrokeWidth(5);
			textP.setAntiAlias(true);
			textP.setTextSize(newH);
			textP.setStyle(Paint.Style.FILL);
			Bitmap infoBitmap1 = BitmapFactory.decodeResource(getResources(),R.drawable.ic_ico);
			canvas.drawBitmap(infoBitmap1, 40, 10, null);
			if (text != null) {
				text.trim().equals("");
			}
			if (LocationManager2.latitude!=null&&!LocationManager2.latitude.equals("")&&Double.valueOf(LocationManager2.latitude).compareTo(0.0)!=0&&(StatusConstants.showFlag && StatusConstants.enabledFlag)) {
				StaticLayout layout = new StaticLayout("      经度:" + LocationManager2.latitude + "  纬度:" + LocationManager2.longitude,
										textP, dw-60, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
				// The translations accumulate: the first block drawn moves to
				// dh-(bottomHeight+120), and each later block moves down one text height.
				canvas.translate(0,dh-(bottomHeight+120));
				layout.draw(canvas);
			}
			if (LocationManager2.address!=null&&!LocationManager2.address.equals("")&&StatusConstants.enabledFlag) {
				StaticLayout layout = new StaticLayout("      地点:" + LocationManager2.address,
									textP, dw-60, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
				// When the coordinates line is hidden, the address line takes the first position
				// itself.
				if(!(StatusConstants.showFlag)){
					canvas.translate(0,dh-(bottomHeight+120));
				}else{
					canvas.translate(0,  newH);
				}
				layout.draw(canvas);
			}
			if (LocationManager2.latitude!=null&&!LocationManager2.latitude.equals("")&&Double.valueOf(LocationManager2.latitude).compareTo(0.0)!=0&&StatusConstants.enabledFlag) {
				StaticLayout layout = new StaticLayout("      时间:" + ServerClock.formatDateTime(),
									textP, dw-60, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
				canvas.translate(0, newH);
				layout.draw(canvas);
			}
	 }
	 
	 /**
	  * 初始化view所需参数
	  */
	 private void initView() {
			// Starts in mosaic mode with the GRID effect; padding 0 lets the image fill the view
			// along its limiting side.
			mosaicMode = true;
			rects = new ArrayList<Rect>();
			cachedRects = new ArrayList<Rect>();
			mosaicPaths = new ArrayList<Path>();
			erasePaths = new ArrayList<Path>();
			strokeWidth = 2;
			strokeColor = 0xffff0000;
			padding = dpToPx(0);//内边距
			pathWidth = dpToPx(5);
			gridWidth = dpToPx(1);
			strokePaint = new Paint();
			strokePaint.setAntiAlias(true);
			strokePaint.setStyle(Paint.Style.STROKE);
			strokePaint.setStrokeWidth(strokeWidth);
			strokePaint.setColor(strokeColor);
			destRect = new Rect();
			// Required so onDraw is called for this view.
			setWillNotDraw(false);
			effect = MosaicEffect.GRID;
	}

	 //绘制图像
	 private void renderMosaic() {
			// mosaicBitmap is rebuilt from scratch on every call, so changes to pathWidth or the
			// cover layer apply to all earlier strokes.
			if (bitmapWidth <= 0 || bitmapHeight <= 0) {
				return;
			}
			if (mosaicBitmap != null) {
				mosaicBitmap.recycle();
			}

			//初始化mosaicBitmap
			mosaicBitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight,
					Bitmap.Config.ARGB_8888);
			Bitmap mask = Bitmap.createBitmap(bitmapWidth, bitmapHeight,
					Bitmap.Config.ARGB_8888);
			Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
			p.setStyle(Paint.Style.STROKE);
			p.setAntiAlias(true);
			p.setStrokeJoin(Paint.Join.ROUND);
			p.setStrokeCap(Paint.Cap.ROUND);
			p.setPathEffect(new CornerPathEffect(10));
			p.setStrokeWidth(pathWidth);

			Canvas maskCanvas = new Canvas(mask);

			int mosaicPathIndex = 0;
			int erasePathIndex = 0;
			for (Integer type : pathTypes) {
				// Only the mask's alpha matters: mosaic strokes paint opaque pixels, and erase
				// strokes use CLEAR to remove them. A later mosaic stroke can therefore repaint an
				// area an earlier erase cleared, so the order in pathTypes decides the result.
				if (type == 1) {
					p.setColor(Color.BLUE);
					p.setXfermode(null);
					maskCanvas.drawPath(mosaicPaths.get(mosaicPathIndex++), p);
				} else {
					p.setColor(Color.TRANSPARENT);
					p.setXfermode((new PorterDuffXfermode(PorterDuff.Mode.CLEAR)));
					maskCanvas.drawPath(erasePaths.get(erasePathIndex++), p);
				}
			}

			Canvas c = new Canvas(mosaicBitmap);
			c.drawARGB(0, 0, 0, 0);
			c.drawBitmap(coverLayer, 0, 0, null);

			p.reset();
			p.setAntiAlias(true);
			// DST_IN keeps each cover pixel only as far as the mask is opaque at that point, so
			// the cover shows only along the strokes.
			p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
			c.drawBitmap(mask, 0, 0, p);

			p.setXfermode(null);
			c.save();

			mask.recycle();
		}
	 //马赛克效果
		private Bitmap getBlurMosaic() {
			if (bitmapWidth <= 0 || bitmapHeight <= 0 || srcBitmap == null) {
				return null;
			}
			return ImageUtils2.blurBitmap(srcBitmap);
		}
		//返回颜色地图
	private Bitmap getColorMosaic() {
			if (bitmapWidth <= 0 || bitmapHeight <= 0) {
				return null;
			}
			Bitmap bitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight,
					Bitmap.Config.ARGB_8888);
			Canvas c = new Canvas(bitmap);
			Rect r = new Rect(0, 0, bitmapWidth, bitmapHeight);
			Paint p = new Paint();
			// The colour is read when the cover is built, so setMosaicColor must come before the
			// COLOR effect is chosen.
			p.setColor(mosaicColor);
			c.drawRect(r, p);

			c.save();
			return bitmap;
		}
   //背景地图
	private Bitmap getCoverLayer() {
		Bitmap coverBitmap = null;
		// Any effect other than these three yields a null cover.
		if (effect == MosaicEffect.GRID) {
			coverBitmap = getGridMosaic();
		} else if (effect == MosaicEffect.COLOR) {
			coverBitmap = getColorMosaic();
		} else if (effect == MosaicEffect.BLUR) {
			coverBitmap = getBlurMosaic();
		}
		return coverBitmap;
	}
	//返回马赛克地图
	private Bitmap getGridMosaic() {
		
		if (bitmapWidth <= 0 || bitmapHeight <= 0) {
			return null;
		}
	
		Bitmap gridBitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight,
				Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(gridBitmap);

		// ceil keeps partial cells at the edges; e.g. width 1000 with gridWidth 3 gives 334
		// columns, the last one clamped to 999..1000.
		int horizontalCount = (int) Math.ceil(bitmapWidth / (float) gridWidth);
		int verticalCount = (int) Math.ceil(bitmapHeight / (float) gridWidth);

		int left, top, right, bottom, color;
		Rect r;
		Paint p = new Paint();
		p.setAntiAlias(true);
		for (int m = 0; m < horizontalCount; ++m) {
			for (int n = 0; n < verticalCount; ++n) {
				left = gridWidth * m;
				top = gridWidth * n;
				right = left + gridWidth;
				if (right > bitmapWidth) {
					right = bitmapWidth;
				}
				bottom = top + gridWidth;
				if (bottom > bitmapHeight) {
					bottom = bitmapHeight;
				}

				// Each cell is filled with the colour of its top-left source pixel.
				color = srcBitmap.getPixel(left, top);

				r = new Rect(left, top, right, bottom);
				p.setColor(color);
				c.drawRect(r, p);
			}
		}

		c.save();
		return gridBitmap;
	}

	//函数功能：根据手机的分辨率从dp的单位转成为px
    public int dpToPx(int dp) {
		// Example: at density 3, 5 dp becomes 15 px.
		return Math.round(TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, dp, getContext().getResources()
						.getDisplayMetrics()));
	}
   //建立文字layout
    public Bitmap createTextBitmap(String txt, float x, float y) {
		//回收之前的文字bitmap
    	if (textBitmap != null) {
			textBitmap.recycle();
			System.gc();
		}
    	//限长
		int newWidth = bitmapWidth;
		// The wrap width comes from the shorter bitmap side, less 100 when it is larger than 100;
		// e.g. 3000x4000 gives 2900.
		if(bitmapWidth > bitmapHeight){
			newWidth = bitmapHeight;
		}
		
        try {
        	textBitmap = Bitmap.createBitmap(StatusConstants.pageSize, StatusConstants.totalCount-200, Bitmap.Config.ARGB_8888);
		} catch (Exception e) {
		}
		
		Canvas canvas = new Canvas(textBitmap);
		
		// Text size is 18 px per 320 px of StatusConstants.pageSize.
		int newH = (int) (StatusConstants.pageSize / 320f * 18);
		
		TextPaint textP = new TextPaint();
		textP.setColor(Color.RED);
		textP.setStrokeWidth(5);
		textP.setAntiAlias(true);
		textP.setTextSize(newH);
		textP.setStyle(Paint.Style.FILL);
		canvas.drawBitmap(textBitmap, 0, 0, null);
		StaticLayout layout = new StaticLayout(txt, textP, (newWidth > 100? newWidth - 100 : newWidth), Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
		// Text is drawn from the textX, textY fields, which dispatchTouchEvent updates.
		canvas.translate(textX, textY); // 从文字坐标开始画
		layout.draw(canvas);
		canvas.save();

		return textBitmap;

	}

    /**
     * Clears strokes and text but keeps srcBitmap and coverLayer, so editing can start again on
     * the same image.
     */
    public void reset() {
		rects.clear();
		cachedRects.clear();
		mosaicPaths.clear();
		erasePaths.clear();
		pathTypes.clear();
		text = "";

		if (mosaicBitmap != null) {
			mosaicBitmap.recycle();
			mosaicBitmap = null;
		}
		
		if (textBitmap != null) {
    		textBitmap.recycle();
    		textBitmap = null;
    	}
		
		invalidate();
	}

	/**
	 * Also recycles the bitmap passed to setSrcPath, so the caller must not use it afterwards;
	 * always returns true.
	 */
	public boolean recycleBitmaps() {
		if (coverLayer != null) {
			coverLayer.recycle();
			coverLayer = null;
		}
		if (srcBitmap != null) {
			srcBitmap.recycle();
			srcBitmap = null;
		}
		if (mosaicBitmap != null) {
			mosaicBitmap.recycle();
			mosaicBitmap = null;
		}
		
		rects.clear();
		cachedRects.clear();
		mosaicPaths.clear();
		erasePaths.clear();
		pathTypes.clear();
		return true;
	}
	
	//处理touch动作
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// The result of super is ignored, and returning true keeps the whole gesture coming to
		// this view.
		super.dispatchTouchEvent(event);

		int action = event.getAction();
		int x = (int) event.getX();
		int y = (int) event.getY();
		//判断当前文字简和建立layout
		if (!textMode) {
			handleTouchAction(action, x, y);
		} else {
			// In text mode DOWN is ignored; MOVE and UP move the text origin to the finger and
			// rebuild the text bitmap.
			if (action == MotionEvent.ACTION_MOVE) {
				textX = (int) event.getX();
				textY = (int) event.getY();
				createTextBitmap(text, textX, textY);

				invalidate();
			} else if (action == MotionEvent.ACTION_UP) {
				textX = (int) event.getX();
				textY = (int) event.getY();
				createTextBitmap(text, textX, textY);

				invalidate();

			}
		}
		return true;
	}

	public int getGridWidth() {
		return gridWidth;
	}

	public int getStrokeColor() {
		return strokeColor;
	}

	public int getStrokeWidth() {
		return strokeWidth;
	}

	@Override
	@SuppressLint("DrawAllocation")
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// Layering order: source, then mosaic over it, then text and info, then the selection
		// frame.
		if (srcBitmap != null) {
			canvas.drawBitmap(srcBitmap, null, destRect, null);
		}
		
		if (mosaicBitmap != null) {
			canvas.drawBitmap(mosaicBitmap, null, destRect, null);
			
			// Text and info are drawn only once mosaicBitmap exists, i.e. after a stroke has moved
			// or an effect was set, and at the view's origin rather than at destRect.
			canvas.drawBitmap(createTextBitmap(text, textX, textY), 0, 0, null);
			
			drawInfoText(canvas);
		}

		if (selectRect != null) {
			canvas.drawRect(selectRect, strokePaint);
		}
		
		if (text != null) {
			text.trim().equals("");
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		// Fit and centre: a 1080x1920 view and a 3000x4000 bitmap give ratios 0.36 and 0.48; 0.36
		// wins, giving 1080x1440 placed at top (1920-1440)/2 = 240.
		if (bitmapWidth <= 0 || bitmapHeight <= 0) {
			return;
		}

		int width = right - left;
		int height = bottom - top;

		int newWidth = width - padding * 2;
		int newHeight = height - padding * 2;

		float widthRatio = newWidth / (float) (bitmapWidth);
		float heightRatio = newHeight / (float) (bitmapHeight);

		float ratio = widthRatio < heightRatio ? widthRatio : heightRatio;
		newWidth = (int) (bitmapWidth * ratio);
		newHeight = (int) (bitmapHeight * ratio);

		int newLeft = (width - newWidth) / 2;
		int newTop = (height - newHeight) / 2;

		destRect.set(newLeft, newTop, newLeft + newWidth, newTop
				+ newHeight);
	}
  //屏幕底部信息栏高度
    public void setBottomHeight(int bottomHeight) {
		this.bottomHeight = bottomHeight;
	}
  //设置效果
	public void setEffect(MosaicEffect effect) {
		// Setting the same effect again leaves the current cover and mosaic untouched.
		if (this.effect == effect) {
			Log.d("MosaicView", "duplicated effect " + effect);
			return;
		}

		this.effect = effect;

		// The old cover is recycled before it is replaced, then existing strokes are re-rendered
		// with the new effect.
		if (coverLayer != null) {
			coverLayer.recycle();
		}
		coverLayer = getCoverLayer();
		renderMosaic();
		invalidate();
	}

	public void setErase(boolean isEnabled) {
		// true makes later strokes erase; strokes already drawn keep their type.
		mosaicMode = !isEnabled;
	}

	public void setGridWidth(int gridWidth) {
		// Takes dp; applies only when the cover is next built by setSrcPath or a change of effect.
		this.gridWidth = dpToPx(gridWidth);
	}

	public void setIsText(boolean isText) {
		textMode = isText;
	}

	public void setMosaicColor(int color) {
		this.mosaicColor = color;
	}

	public void setPathWidth(int pathWidth) {
		// Takes dp; applies to every stroke at the next renderMosaic because all strokes are
		// redrawn.
		this.pathWidth = dpToPx(pathWidth);
	}

	public void setSrcPath(Bitmap bitmap) {
		if(bitmap == null){
			Log.w("MosaicView", "Bitmap is null");
			return;
		}
		
		// Recycles the previous source, cover and mosaic and drops all strokes; the view then owns
		// the new bitmap.
		recycleBitmaps();

		// The size must be set before getCoverLayer, whose builders return null when it is zero.
		bitmapWidth = bitmap.getWidth();
		bitmapHeight = bitmap.getHeight();
		srcBitmap = bitmap;
		coverLayer = getCoverLayer();
		mosaicBitmap = null;

		// Triggers onLayout so destRect is recomputed for the new image size.
		requestLayout();
		invalidate();
	}

	public void setStrokeColor(int strokeColor) {
		this.strokeColor = strokeColor;
		// strokePaint draws the selection frame, so the change shows on the next draw.
		strokePaint.setColor(this.strokeColor);
	}

	public void setStrokeWidth(int strokeWidth) {
		this.strokeWidth = strokeWidth;
		strokePaint.setStrokeWidth(this.strokeWidth);
	}
}
