/*
 * Collects picked photos as square thumbnails in a grid of square cells sized from the add-button
 * bitmap, ahead of an add button that init appends in every mode. loadImage turns a file path into
 * a thumbnail view and hands it to addItemView, which in edit mode reinserts the add button after
 * it so the button stays last. onMeasure sizes each child to at most one cell and the group by its
 * row count, and onLayout centres each child in its cell. startCountdown starts a countdown thread
 * only when refreshState is 1.
 */
package com.pelnolor.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pelnolor.R;
import com.pelnolor.tool.BitmapHelper;
import com.pelnolor.tool.PathTools;

import java.util.ArrayList;

public class CustomPhotoListViewNew extends ViewGroup {

	public interface OnAddClickListener {
		public void onAddClick();
	}

	public interface OnImageSelectedListener {
		public void onImagesSelected(ArrayList<String> pathList);
	}

	public static final String JPG_SUFFIX = ".jpg";
	private Context context;
	private int cellHeight, cellWidth;
	private int columnCount;// 列数
	public static final int MODE_EDIT = 1;
	public static final int MODE_SHOW = 2;

	/**
	 * Appended to PathTools.getBasePath() to form the folder that receives compressed copies in
	 * edit mode.
	 */
	public static final String UPLOAD_PATH = "/MCA/uploadimage/";

	int mode = MODE_EDIT;
	OnAddClickListener addButtonListener;
	OnImageSelectedListener imageSelectListener;
	public Handler handler = new PhotoListNewRefreshHandler(this);

	public CustomPhotoListViewNew(Context context, int mode) {
		super(context);
		this.mode = mode;
		init(context);
	}

	public CustomPhotoListViewNew(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public CustomPhotoListViewNew(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public void setOnImageClickListener(OnImageSelectedListener listener) {
		this.imageSelectListener = listener;
	}

	public void setmCellWidth(int number) {
		cellWidth = number;
		requestLayout();
	}

	public void setmCellHeight(int number) {
		cellHeight = number;
		requestLayout();
	}

	private void init(Context context) {
		this.context = context;
		int addButtonSize = getAddButtonSize();
		// Cells are square and 20 pixels larger than the button bitmap: a 100-pixel button gives
		// 120-pixel cells.
		setmCellHeight(addButtonSize + 20);
		setmCellWidth(addButtonSize + 20);
		setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
		addView(createAddButton());
	}

	public void setOnAddButtonClickListener(OnAddClickListener listener) {
		this.addButtonListener = listener;
	}

	/**
	 * The add button is a bare ImageView, hence the cast; because init always adds it, edit mode
	 * always finds a child to remove. A mode other than edit or show drops v.
	 */
	public void addItemView(View v) {

		if (mode == MODE_EDIT) {
			if (getChildCount() > 0) {
				removeView((ImageView) getChildAt(getChildCount() - 1));
				addView(v);
				addView(createAddButton());
			}
		} else if (mode == MODE_SHOW) {
			addView(v);
		}
	}

	/**
	 * Requires the drawable to be a BitmapDrawable and returns only its width, which callers use
	 * for both cell dimensions.
	 */
	private int getAddButtonSize() {
		Drawable addImage = getResources().getDrawable(R.drawable.image_add_up);
		Bitmap map = ((BitmapDrawable) addImage).getBitmap();
		return map.getWidth();
	}

	/**
	 * Any failure while compressing, decoding or cropping is printed and nothing is added.
	 */
	public void loadImage(String path) {
		try {		
			if(mode == MODE_EDIT){
				String imageDir = PathTools.getBasePath()+UPLOAD_PATH;
				// path now names the compressed copy, so the decode and the view's tag below use
				// that copy.
				path = BitmapHelper.saveCompressedImage(path, imageDir, JPG_SUFFIX);
			}
			int addImageSize = getAddButtonSize();
			Bitmap bmp = BitmapHelper.decodeSampledFile(path, null, (addImageSize * addImageSize)*2);
			int imageviewlen = 0;
			// The side is the shorter dimension and the crop starts at the top-left corner: a
			// 300x400 bitmap yields its top 300x300, dropping the bottom 100 rows.
			if (bmp.getWidth() < bmp.getHeight()) {
				imageviewlen = bmp.getWidth();
			} else {
				imageviewlen = bmp.getHeight();
			}

			Bitmap bp = Bitmap.createBitmap(bmp, 0, 0, imageviewlen,
					imageviewlen);

			CustomImageView imgView = new CustomImageView(context, 20+addImageSize,mode==MODE_EDIT);
			imgView.setTag(path);// 存储图片路径名
			imgView.setMImageBitmap(bp);
			imgView.setOnClickListener(new PhotoTagsClickListener(this));
			imgView.setOnLongClickListener(new ImageLongClickListener(this));
			addItemView(imgView);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private View createAddButton() {
		ImageView imageButton = new ImageView(context);
		imageButton.setImageResource(R.drawable.image_add_up);
		imageButton.setOnClickListener(new AddButtonClickAction(this));
		return imageButton;
	}

	int countdown = 5, refreshState = 1;// 1未执行 -1执行中

	/**
	 * While a countdown is running, further calls only reset the counter to 5 and start no second
	 * thread.
	 */
	public void startCountdown() {
		if (refreshState == 1) {
			refreshState = -1;
			countdown = 5;
			runCountdownThread();
		} else if (refreshState == -1) {
			countdown = 5;
		}
	}

	private void runCountdownThread() {
		new Thread(new CountdownRunnable(this)).start();
	}

	Handler refreshHandler = new PhotoListNewResetHandler(this);

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int offsetX = 0;
		int offsetY = 0;
		int column = 0;
		int cellWidth = this.cellWidth;
		int cellHeight = this.cellHeight;
		int viewWidth = r - l;
		// As in onMeasure, a width under one cell gives 0 columns, and each child then gets its
		// own row.
		columnCount = viewWidth / (cellWidth);
		if (columnCount < 0)
			columnCount = 1;

		int childCount = getChildCount();
		for (int i = 0; i < childCount; i++) {
			View view = getChildAt(i);
			int childWidth = view.getMeasuredWidth();
			int childHeight = view.getMeasuredHeight();
			int startX = offsetX + (cellWidth - childWidth) / 2;
			int startY = offsetY + (cellHeight - childHeight) / 2;
			view.layout(startX, startY, startX + childWidth, startY
					+ childHeight);
			if (column >= columnCount - 1) {
				column = 0;
				offsetX = 0;
				offsetY += cellHeight;
			} else {
				column++;
				offsetX += cellWidth;
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);// 父布局width
		int cellWidthSpec = MeasureSpec.makeMeasureSpec(cellWidth,
				MeasureSpec.AT_MOST);
		int cellHeightSpec = MeasureSpec.makeMeasureSpec(cellHeight,
				MeasureSpec.AT_MOST);
		int childCount = getChildCount();
		for (int i = 0; i < childCount; i++) {
			View childView = getChildAt(i);
			childView.measure(cellWidthSpec, cellHeightSpec);
		}

		// rows is the ceiling of childCount/cols; the add button counts as a child, so 5 photos
		// plus the button in 3 columns take 2 rows.
		int cols = (int) (width / cellWidth);
		if (cols < 1)
			cols = 1;
		int rows;
		if (childCount % cols == 0) {
			rows = (int) (childCount / cols);
		} else {
			rows = (int) (childCount / cols) + 1;
		}

		int measureWidth = cellWidth * childCount;
		int actualWidth = resolveSize(measureWidth, widthMeasureSpec);
		int measureHeight = rows * cellHeight;
		int actualHeight = resolveSize(measureHeight, heightMeasureSpec);
		setMeasuredDimension(actualWidth, actualHeight);
	}

}
