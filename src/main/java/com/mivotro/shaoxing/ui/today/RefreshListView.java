/*
 * Adds a pull-down header to a ListView and drives it from touch and scroll callbacks. The header
 * is hidden by a negative top padding equal to its measured height, and dragging at the top of the
 * list raises that padding by a quarter of the finger travel. onScroll moves refreshState by how
 * much of the header shows, onRelease picks the next step from refreshState, and two Handler tasks
 * animate the padding toward hidden or fully shown. finishRefresh acts only when the public mode
 * is 3 or 4, values this class never assigns itself.
 */
package com.mivotro.shaoxing.ui.today;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.mivotro.shaoxing.ui.R;

public class RefreshListView extends ListView implements AbsListView.OnScrollListener {
	
	private LinearLayout headerView = null;
	private TextView headerText = null;
	private ImageView arrowImage = null;
	private ImageView loadingImage = null;
	private ImageView successImage = null;
	
	private OnRefreshListener refreshListener;
	private OnUpRefreshListener upRefreshListener;
	
	private RotateAnimation rotateUpAnimation;
	private RotateAnimation rotateDownAnimation;
	
	/**
	 * Header step within the current mode: 0 to 2 for mode 0, 3 to 5 for mode 2, and 6 to 8 for
	 * modes 3 and 4. onRelease switches on it.
	 */
	private int refreshState = 0;
	/**
	 * Public phase of the list. resetState sets 0 and showLoading sets 2. finishRefresh and the
	 * touch code read 3 and 4, and mode 1 makes onScroll do nothing.
	 */
	public int mode = 0;
	
	/**
	 * Set once settleHeaderTask has brought the loading header to a top padding of 1 or less.
	 * While it is true, a mode 2 drag starts from padding 0 instead of -headerHeight.
	 */
	private boolean headerReady = false;
	private boolean isTouching = false;
	/**
	 * True from the moment onScroll recognises a pull until the next resetHeader. ACTION_MOVE
	 * changes the header padding only while it is set.
	 */
	private boolean isPulling = false;
	/**
	 * Records that rotateUpAnimation left the arrow pointing up through fillAfter, so the reverse
	 * rotation plays only once when the header drops back below full height.
	 */
	private boolean arrowFlipped = false;
	/**
	 * Set when onScrollStateChanged asks for more items or when a fling reaches the top. Every
	 * onScroll call first clears it.
	 */
	public boolean isLoadingMore = false;
	
	private int scrollState;
	private int headerHeight;
	private int headerPaddingTop; // 开始拖动时 HeaderView 的 top padding
	private float currentY;
	/**
	 * ACTION_DOWN sets it, and onScroll moves it to currentY when a pull starts, so header
	 * movement counts only from that point.
	 */
	private float startY;
	

	/**
	 * Created with the constructing thread's looper. Both header tasks are posted here and are
	 * removed on ACTION_DOWN, so a new touch stops any running animation.
	 */
	private Handler handler = new Handler();
	
	public interface OnRefreshListener {
		void onRefresh();
	}
	
	public interface OnUpRefreshListener{
		void onLoadMore();
	}

	public void setOnRefreshListener( OnRefreshListener refreshListener){
		this.refreshListener = refreshListener;
	}
	
	public void setOnUpRefreshListener( OnUpRefreshListener upRefreshListener){
		this.upRefreshListener = upRefreshListener;
	}
	
	
	public RefreshListView(Context context){
		this(context,null);
	}
	
	public RefreshListView(Context context, AttributeSet attrs ){
		super(context,attrs);
		initView(context);
	}
	
	public void initView(Context context){
		headerView = (LinearLayout) LayoutInflater.from(context ).inflate(R.layout.refresh_list_header, null );
		addHeaderView( headerView );
			
		headerText = (TextView) findViewById( R.id.refresh_list_header_text );
		arrowImage = (ImageView) findViewById( R.id.refresh_list_header_pull_down );
		loadingImage = (ImageView) findViewById( R.id.refresh_list_header_loading );
		successImage = (ImageView) findViewById( R.id.refresh_list_header_success );
		
		// Position 0 is the header, so selecting 1 starts the list with the header scrolled away.
		setSelection( 1 );
		setOnScrollListener( this );
		
		// Measured now, before any layout, so headerHeight is known for the negative padding
		// below.
		measureHeaderView( headerView );
		headerHeight = headerView.getMeasuredHeight();
		headerView.setPadding( headerView.getPaddingLeft(), -headerHeight, headerView.getPaddingRight(), headerView.getPaddingBottom() );
		// Base for mode 3 and 4 drags. onScroll and the finish methods overwrite it with the
		// padding current at that moment.
		headerPaddingTop = -headerHeight;
		
		// Half turn about the image centre in 250 ms. fillAfter keeps the final angle, so the
		// arrow stays flipped until rotateDownAnimation turns it back.
		rotateUpAnimation = new RotateAnimation( 0.0f, -180.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		rotateUpAnimation.setInterpolator(new LinearInterpolator());
		rotateUpAnimation.setDuration( 250 );
		rotateUpAnimation.setFillAfter( true );
		
		rotateDownAnimation = new RotateAnimation( -180.0f, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		rotateDownAnimation.setInterpolator( new LinearInterpolator());
		rotateDownAnimation.setDuration( 250 );
		rotateDownAnimation.setFillAfter( true );		
	}
	
	/**
	 * Returns 1 when the header's bottom is at 0 or more but below headerHeight, 2 when it reaches
	 * headerHeight, and 0 otherwise. For example, with headerHeight 120, bottom 60 gives 1 and
	 * bottom 130 gives 2.
	 */
	private int getCurrentHeaderDisplayState(){
		if( headerView.getBottom() >= 0 && headerView.getBottom() < headerHeight ){
			return 1;
		}else if( headerView.getBottom() >= headerHeight ){
			return 2;
		}else{
			return 0;
		}
	}
	
	/**
	 * Only scrolls the finger is dragging change state. The state to enter depends on mode, on
	 * whether the header row is first visible, and on how much of it shows.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		isLoadingMore = false;
		if( scrollState == SCROLL_STATE_TOUCH_SCROLL ){
			if( mode == 0 ){		//当前处于初始状态
				if( firstVisibleItem == 0 && getCurrentHeaderDisplayState() == 1 ){ //第一个item正在显示并且下拉高度小于headerHeight
					if( refreshState == 0 ){ //当前列表已经刷新完成的情况下拉		
						headerText.setText( "下拉刷新" );
						arrowImage.setVisibility( View.VISIBLE );
						loadingImage.setVisibility( View.GONE );
						successImage.setVisibility( View.GONE );
						refreshState = 1; //修改状态
						isPulling = true;
						startY = currentY; //记录此时Y的节点位置
						
						//此时开始拖动手指
					}else if( refreshState == 2 ){
						headerText.setText( "下拉刷新" );
						refreshState = 1;
						isPulling = true;
					}
					
					// The header went from fully to partly shown, so the arrow is turned back down
					// once.
					if( arrowFlipped ){
						arrowFlipped = false;
						arrowImage.clearAnimation();
						arrowImage.startAnimation( rotateDownAnimation );
					}
					
				}else if( firstVisibleItem == 0 && getCurrentHeaderDisplayState() == 2 ){ //offset > headerHeight
					// Set before the check below, so the arrow counts as up even when the state
					// was already 2 and no new animation starts.
					arrowFlipped = true;
					
					if( refreshState == 1 || refreshState == 0 ){
						refreshState = 2;
						headerText.setText( "松手立即刷新" );
						arrowImage.clearAnimation();
						arrowImage.startAnimation( rotateUpAnimation );
					}
				}else if( firstVisibleItem != 0 ){ //当前列表项不是首项
					resetHeader();					
					refreshState = 0; //恢复Header为初始状态
				}				
			}else if( mode == 1 ){
				
			}else if( mode == 2 ){
				// In mode 2 only refreshState changes, and the loading text and icons set by
				// showLoading stay as they are.
				if( firstVisibleItem == 0 && getCurrentHeaderDisplayState() == 1 ){
					if( refreshState == 3 ){
						refreshState = 4;
						isPulling = true;
						startY = currentY;
					}else if( refreshState == 5 ){
						refreshState = 4;
						isPulling = true;
					}
				}else if( firstVisibleItem == 0 && getCurrentHeaderDisplayState() == 2 ){
					refreshState = 5;
				}else if( firstVisibleItem != 0 ){
					resetHeader();
					refreshState = 3;
				}
			}else if( mode == 3 || mode == 4 ){
				if( firstVisibleItem == 0 && getCurrentHeaderDisplayState() == 1 ){
					if( refreshState == 6 ){
						refreshState = 7;
						isPulling = true;
						startY = currentY;
						headerPaddingTop = headerView.getPaddingTop();
						
					}else if( refreshState == 8 ){
						refreshState = 7;
						isPulling = true;
					}
				}else if( firstVisibleItem == 0 && getCurrentHeaderDisplayState() == 2 ){
					
					if( refreshState == 6 || refreshState == 7 ){
						refreshState = 8;
					}
				}else if( firstVisibleItem != 0 ){
					resetHeader();
					refreshState = 6;
				}
			}
		}
		
		// A fling that reaches the top jumps to position 1, so the header row is skipped instead
		// of flung into view.
		if( scrollState == SCROLL_STATE_FLING && firstVisibleItem == 0 ){ // scrolling and fling
			isLoadingMore = true;
			setSelection( 1 ); // move to position one instead of 0
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		this.scrollState = scrollState;
		
		if( this.scrollState == OnScrollListener.SCROLL_STATE_IDLE ){
			// When scrolling stops with the last visible position past count - 8, onLoadMore
			// fires. For example, with 30 rows (header included) and last visible 23, 23 > 22
			// calls it. It fires again each time scrolling settles in that range.
			if( view.getLastVisiblePosition() > view.getCount() - 8 ){
				isLoadingMore = true;
				if( upRefreshListener != null ){
					upRefreshListener.onLoadMore();
				}
			}else{
				isLoadingMore = false;
			}
		}else{
			isLoadingMore = false;
		}
	}

	
	/**
	 * Every event still goes through super.onTouchEvent, so the list's own scrolling keeps working
	 * while the header padding is adjusted.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		
		switch( event.getAction() ){
			case MotionEvent.ACTION_DOWN:
				// A new press restarts drag measurement and cancels pending collapse or settle
				// steps so they do not fight the finger.
				startY = event.getY();
				isTouching = true;
				handler.removeCallbacks(collapseHeaderTask);
				handler.removeCallbacks(settleHeaderTask);
				
				break;
			case MotionEvent.ACTION_MOVE:
				currentY = event.getY();
				isTouching = true;
				
				if( scrollState == SCROLL_STATE_IDLE ){
					scrollState = SCROLL_STATE_IDLE;
				}
				
				if( isPulling ){
					if( mode == 0 ){
						// The header offset is a quarter of the finger travel above the hidden
						// position. For example, headerHeight 120 and a 200 px drag give a padding
						// of -120 + 50 = -70.
						headerView.setPadding( headerView.getPaddingLeft(), -headerHeight + ( int )( ( currentY - startY ) / 4 ), headerView.getPaddingRight(), headerView.getPaddingBottom() );						
					}else if( mode == 2 && headerReady ){
						// After settling, the loading header is fully shown at padding 0, so the
						// drag adds to 0.
						headerView.setPadding( headerView.getPaddingLeft(), ( int )( ( currentY - startY ) / 4 ), headerView.getPaddingRight(), headerView.getPaddingBottom() );
					}else if( mode == 2 && !headerReady ){
						headerView.setPadding( headerView.getPaddingLeft(), -headerHeight + ( int )( ( currentY - startY ) / 4 ), headerView.getPaddingRight(), headerView.getPaddingBottom() );
					}else if( mode == 3 || mode == 4 ){
						// Continues from the padding saved when this pull began or when the result
						// was shown.
						headerView.setPadding( headerView.getPaddingLeft(), headerPaddingTop + ( int )( ( currentY - startY ) / 4 ), headerView.getPaddingRight(), headerView.getPaddingBottom() );
					}
				}
				
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				isTouching = false;
				onRelease();
				
				break;
		}
		
		return super.onTouchEvent( event );
	}
	
	//当手指松开时
	public void onRelease(){
		
		
		// Chooses the step after release from refreshState. Partial pulls collapse, a pull past
		// full height in mode 0 starts loading, a released loading header settles back to fully
		// shown, and finished results collapse.
		switch( refreshState ){
			case 0: //列表是0时,这有两种情况,初始态和在列表项不是第一项的时候
				resetHeader();
				break;
			case 1:
				handler.postDelayed( collapseHeaderTask, 0 );
				break;
			case 2:
				// showLoading switches to mode 2 and state 5 before onRefresh runs, so a
				// finishRefresh made while mode is still 2 does nothing.
				showLoading();
				
				if (refreshListener != null){
					refreshListener.onRefresh();	
				}				
				
				handler.postDelayed( settleHeaderTask, 0 );
				break;
				
			case 3:
				resetHeader();
				break;
			case 4:
				handler.postDelayed( collapseHeaderTask, 0 );
				break;
			case 5:
				handler.postDelayed( settleHeaderTask, 0 );
				break;
			// With mode 3 or 4 but no pull started, release puts the whole header back to its mode
			// 0 starting setup.
			case 6:
				resetHeader();
				resetState();
				refreshState = 0;
				break;
			case 7:
				handler.postDelayed(collapseHeaderTask, 0);
				break;
			case 8:
				handler.postDelayed(collapseHeaderTask, 0);
				break;
		}
	}
	
	
	/**
	 * Hides the header at once, without animation, and ends any drag. refreshState and mode are
	 * left to the caller.
	 */
	private void resetHeader(){
		headerReady = false;
		isPulling = false;
		headerView.setPadding( headerView.getPaddingLeft(), -headerHeight, headerView.getPaddingRight(), headerView.getPaddingBottom() );
	}
	
	private void showLoading(){
		headerText.setText( "正在加载" );
		arrowImage.clearAnimation();
		arrowImage.setVisibility( View.GONE );
		loadingImage.setVisibility( View.VISIBLE );
		successImage.setVisibility( View.GONE );
		mode = 2;
		refreshState = 5;
	}
	
	private void showRefreshSuccess(){
		//改变headerView的文字提示
		headerText.setText( "刷新完成" );
		arrowImage.clearAnimation();
		arrowImage.setVisibility( View.GONE );
		loadingImage.setVisibility( View.GONE );
		successImage.setVisibility( View.VISIBLE );
		refreshState = 8;
		// Moves to state 8 so the next release collapses the header. startY and the padding are
		// captured so a drag already in progress continues without a jump.
		startY = currentY;
		headerPaddingTop = headerView.getPaddingTop();
		// While the finger is down, the collapse waits for onRelease in state 8 instead of this
		// timer.
		if( !isTouching ){
			handler.postDelayed( collapseHeaderTask, 500 );
		}
	}
	
	/**
	 * Same steps as showRefreshSuccess with the failure text, reusing the success icon.
	 */
	private void showRefreshFailure(){
		headerText.setText( "刷新失败 请检查网络" );
		arrowImage.clearAnimation();
		arrowImage.setVisibility( View.GONE );
		loadingImage.setVisibility( View.GONE );
		successImage.setVisibility( View.VISIBLE );
		refreshState = 8;
		startY = currentY;
		headerPaddingTop = headerView.getPaddingTop();
		if( !isTouching ){
			handler.postDelayed( collapseHeaderTask, 500 );
		}
	}
	
	/**
	 * Returns text, icons, mode and state to the initial pull-down setup. Hiding the header is
	 * left to the caller.
	 */
	private void resetState(){
		arrowFlipped = false;
		headerText.setText( "下拉刷新" );
		arrowImage.clearAnimation();
		arrowImage.setVisibility( View.VISIBLE );
		loadingImage.setVisibility( View.GONE );
		successImage.setVisibility( View.GONE );
		mode = 0;
		refreshState = 0;
	}
	
	/**
	 * Only mode 3 shows success and mode 4 shows failure. Other modes return without change.
	 */
	public void finishRefresh(){
		switch(mode){
			case 0:
				break;
			case 1:
				break;
			case 2:
				break;
			case 3:
				showRefreshSuccess();
				break;
			case 4:
				showRefreshFailure();
				break;
			default:
				break;
		}
		
	}
	
	//收回headerView
	Runnable collapseHeaderTask = new Runnable() {
		@Override
		public void run() {
			
			// Each step moves the top padding a quarter of the way toward -headerHeight, minus
			// another 10 px. It reposts itself with no delay until the header is out of view, the
			// list has scrolled, or the view is detached. For example, with headerHeight 120
			// starting from 0 it goes -40, -70, -92, and onward until clamped at -120.
			if( headerView.getBottom() > 0 && getFirstVisiblePosition() == 0 && getWindowToken() != null ){
				int paddingTop = (int)( -headerHeight * 0.25f + headerView.getPaddingTop() * 0.75f ) - 10;
				if( paddingTop < -headerHeight ){
					paddingTop = -headerHeight;
				}
				headerView.setPadding( headerView.getPaddingLeft(), paddingTop, headerView.getPaddingRight(), headerView.getPaddingBottom() );
				handler.postDelayed( collapseHeaderTask, 0 );
			}else{
				resetHeader();
				// Position 1 is reselected only after a real pull. States 0, 3 and 6 keep the
				// current scroll.
				if( refreshState != 0 && refreshState != 3 && refreshState != 6 ){
					setSelection( 1 ); // move to 1, not 0
				}
				// Finished results return to mode 0, a collapse during loading stays in mode 2 at
				// state 3, and mode 0 returns to state 0.
				if( mode == 3 || mode == 4 ){
					resetState();
				}else if( mode == 2 ){
					refreshState = 3;
				}else if( mode == 0 ){
					refreshState = 0;
				}
				
				handler.removeCallbacks( collapseHeaderTask );
			}
		}
	};
	
	//加载状态下将headerView回弹到完全显示的位置
	Runnable settleHeaderTask = new Runnable(){
		@Override
		public void run() {
			
			
			// Cuts the padding by a quarter per step toward 0 so the header ends fully shown. For
			// example, 40 goes to 30, 22, 16, 12, 9, 6, 4, 3, 2, 1 and then stops.
			if( headerView.getPaddingTop() > 1 ){
				headerView.setPadding( headerView.getPaddingLeft(), ( int )( headerView.getPaddingTop() * 0.75f ), headerView.getPaddingRight(), headerView.getPaddingBottom() );
				handler.postDelayed( settleHeaderTask, 0 );
			}else{
				// Also reached at once when the padding was already 1 or below, including negative
				// values.
				headerReady = true;
				handler.removeCallbacks( settleHeaderTask );
			}
		}
	};
	
	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
		// Position 0 is the header, so selecting 1 keeps it hidden after new data.
		setSelection(1);//布局完成就将光标定位在第2项
	}
	
	
	/**
	 * Gives the header a size before layout. A positive layout height is measured exactly;
	 * otherwise the height is left unbounded so the content decides it.
	 */
	private void measureHeaderView( View view ){
		android.view.ViewGroup.LayoutParams lp = view.getLayoutParams();
		if( lp == null ){
			lp = new android.view.ViewGroup.LayoutParams( LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT );
		}
		
		int width = android.view.ViewGroup.getChildMeasureSpec( 0, 0, lp.width );
		int height;
		int tempHeight = lp.height;
		if( tempHeight > 0 ){
			height = MeasureSpec.makeMeasureSpec( tempHeight, MeasureSpec.EXACTLY );
			
		}else{
			height = MeasureSpec.makeMeasureSpec( 0, MeasureSpec.UNSPECIFIED );
		}
		
		view.measure( width, height );
	}
	
}
