/*
 * Runs a four-column tile-tapping game. update() spawns rows of four ScrollingCell objects into
 * the shared blocks list, moves every cell down by speed, resolves the latest touch against the
 * cells and drops cells that leave the screen, while drawFrame paints the cells and a header
 * chosen by mode. onTouchEvent stores touches in volatile fields that update() reads. The mode
 * number (1000 to 1005) selects scoring, timer start, speed growth and header format. onMissBlock
 * and onNormalFinish stop the timer thread and report a FinishReason and result to the
 * GameEventListener; a render thread is started in surfaceCreated and joined in stopRenderThread.
 */
package com.obvanex.game;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.MelvaNex.CaiJinK.FinishReason;

import cc.id891886.qd2b1c.R;

import java.text.DecimalFormat;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Random;

public class BwGameView extends GLSurfaceView implements SurfaceHolder.Callback{
  
	static Paint defaultPaint = new Paint();
	static Paint orangePaint = new Paint();
	static Paint whiteLinePaint = new Paint();
	static Paint redPaint = new Paint();
	static Paint highlightLinePaint = new Paint();
	static Paint missLinePaint = new Paint();
	static Paint orangeLinePaint = new Paint();
	private static Paint bluePaint = new Paint();
	private static Paint redStrokePaint = new Paint();
	/**
	 * Display size in pixels, overwritten by each constructor; a height of 480 or less selects the
	 * small-screen speeds in update().
	 */
	private static int screenWidth = 0;
	private static int screenHeight = 0;
    static int highlightColor = 0xFFFFD700;
    static int missColor = 0xFFFFD700;

	static
	{
		defaultPaint.setColor(Color.WHITE);
		orangePaint.setColor(0xFFFFD700);
		whiteLinePaint.setColor(Color.WHITE);
		redPaint.setColor(Color.RED);
		highlightLinePaint.setColor(highlightColor);
		missLinePaint.setColor(missColor);
		orangeLinePaint.setColor(0xFFFFD700);
		bluePaint.setColor(Color.BLUE);
		bluePaint.setStrokeWidth(2);
		redStrokePaint.setColor(Color.RED);
		redStrokePaint.setStrokeWidth(2);
	}

	SurfaceHolder surfaceHolder;
	/**
	 * Set in surfaceCreated to a quarter of the view's size, giving four columns and four visible
	 * rows; they stay 0 until then, and getResultTime and the mode-1003 header divide by
	 * cellHeight.
	 */
	static int cellHeight = 0;
	static int cellWidth = 0;

	/**
	 * ScrollingCell objects in spawn order, oldest first; rows are added four cells at a time, so
	 * index / 4 names a row, which isTouchValid relies on.
	 */
	LinkedList blocks = new LinkedList();
	Paint backgroundPaint = new Paint();
	Paint textPaint;
	private RenderThread renderThread;
	/**
	 * Set by freeze(); it changes the start speed, stops speed-ups in mode 1002, keeps an unhit
	 * target leaving the screen from ending the game, and makes touches count presses.
	 */
	volatile boolean frozen = false;
	/**
	 * While this is true and a game is in progress, update() returns after the highlight step, so
	 * nothing scrolls until a touch clears it.
	 */
	volatile boolean touchPending = false;

	volatile boolean inGame = false;
	/**
	 * Raised when the game thread is stopped so update() halts scrolling; cleared again only by an
	 * update that runs before a game is in progress.
	 */
	private volatile boolean stopping = false;
	private GameEventListener gameListener;


	boolean showSpeed = false;
	Paint timerPaint = new Paint();
	/**
	 * Counts hits in most modes; in mode 1001 drawFrame shows it as milliseconds.
	 */
	long score = 0;
	static DecimalFormat timeFormat = new DecimalFormat("##0.000");
    boolean running = false;
    TimerThread gameThread;
    private long lastSpeedUpTime = 0;
    /**
     * Decremented on every hit in all modes, but only mode 1001 ends the game when it reaches 0,
     * after 50 hits.
     */
    private int hitsLeft = 50;
    int mode = 1000;
    /**
     * Set by setMode to 10 000 ms in mode 1004 and 30 000 ms otherwise; modes 1004 and 1005 show
     * it as seconds.
     */
    long timeLimit;
    FinishReason gameResult;
    private boolean firstTouch = true;
    /**
     * Counts spawn steps; once it passes 50, mode 1001 appends single end cells instead of rows
     * and mode 1004 resets the time limit and restarts the count.
     */
    private int blocksSpawned = 0;
    int phase = LEVEL_WHITE;
    private static final int LEVEL_ORANGE = 1;
    private static final int LEVEL_WHITE = 0;
    private int strokeWidth = 0;
    /**
     * Distance in pixels every cell moves per update(); the constructor starts it at the 15 dp
     * setup speed.
     */
    float speed = 0f;
    float spawnOffset = 0f;
    int margin = 0;
    Handler handler = new GameHandler(this);

    static Random random = null;
    LinkedList blocksToRemove = new LinkedList();
    /**
     * Counts valid touches while frozen, leaving out the touch that resumes scrolling.
     */
    volatile int pressCount = 0;
    /**
     * Last accepted touch, or -1 for none; update() consumes it on the first cell it hits.
     */
    volatile int touchX = -1;
    volatile int touchY = -1;

    private static final int DEFAULT_TEXT_SIZE = 26;
    private static final int TIMER_TEXT_SIZE = 44;
    private static final int PADDING = 15;
    String startText;
    private static final int INITIAL_SPEED_ORANGE = 9;
    private static final int INITIAL_SPEED_WHITE = 15;
    private static final int INITIAL_SPEED_FROZEN = 25;
    private static final int INITIAL_SPEED_ORANGE_MINI = 6;

    private static final int LINE_STROKE_WIDTH = 1;
    private static final int BORDER_WIDTH = 6;
    int borderWidth;
    Bitmap dieIcon;
	Bitmap arrowIcon;

	public BwGameView(Context context) {
        this(context, null);
    }
	
	/**
	 * Text sizes, strokes and margin are converted from dp with the display density; the 15 dp
	 * setup speed set here is replaced by update() once the setup rows are in place.
	 */
	public BwGameView(Context context, AttributeSet attrs) {
        super(context, attrs);

        getHolder().addCallback(this);
        setRenderer(new GlRenderer(this));
        
        backgroundPaint.setColor(Color.BLACK);

        this.textPaint = new Paint();
        this.textPaint.setColor(Color.WHITE);
        this.textPaint.setAntiAlias(true);
        this.textPaint.setTextSize((int) (getContext().getResources().getDisplayMetrics().scaledDensity * DEFAULT_TEXT_SIZE + 0.5f));
        this.startText = this.getResources().getString(R.string.game_start);
		this.setInitialSpeed(INITIAL_SPEED_WHITE);
		this.phase = LEVEL_ORANGE;
		this.strokeWidth = dpToPx(getContext(), LINE_STROKE_WIDTH);
        this.borderWidth = dpToPx(getContext(), BORDER_WIDTH);
		// These paints are static, so each new view overwrites the stroke width for every
		// instance; the miss line is drawn twice as thick.
		highlightLinePaint.setStrokeWidth(this.strokeWidth);
		missLinePaint.setStrokeWidth(this.strokeWidth * 2);
        this.dieIcon = BitmapFactory.decodeResource(this.getResources(), R.drawable.icon_die);
        this.arrowIcon = BitmapFactory.decodeResource(this.getResources(), R.drawable.icon_arrow);
        SoundManager.getInstance();
        SoundManager.pickPattern();
        this.timerPaint.setColor(Color.RED);
        this.timerPaint.setAntiAlias(true);
        this.timerPaint.setTextSize(dpToPx(getContext(), TIMER_TEXT_SIZE));

        this.margin = dpToPx(getContext(), PADDING);
        screenHeight = context.getResources().getDisplayMetrics().heightPixels;
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        
    }

    /**
     * Raising the flag pauses scrolling once a game is in progress, until the next touch.
     */
    static void markTouchPending(BwGameView view)
    {
        view.touchPending = true;
    }

	@Override
	public void onPause()
    {
        super.onPause();
        // The timer is paused only while a game thread runs.
        if (this.running)
        {
            this.gameThread.pauseTimer();
        }
    }
    @Override
    public void onResume()
    {
        super.onResume();
        if (this.running)
        {
            this.gameThread.resumeTimer();
        }
    }

    /**
     * The running flag makes this a no-op after the first call, so hits in modes 1001, 1004 and
     * 1005 start at most one TimerThread per game.
     */
    private void startGameThread(int mode)
    {
        if (!this.running)
        {
            this.gameThread = new TimerThread(this, mode);
            this.running = true;
            this.gameThread.start();
        }
    }

    // Lets the handler finish the game on the thread that created the view.
    static void sendFinishMessage(BwGameView view)
    {
        Message message = view.handler.obtainMessage();
        // Code 1 is the only message GameHandler acts on.
        message.what = 1;
        view.handler.sendMessage(message);
    }
    
    public final void stop()
    {
        // Rendering is stopped first, then the game thread.
        this.stopRenderThread();
        this.stopGameThread();
    }
    
    /**
     * Callers set gameResult before calling, because the listener receives it together with
     * getResultTime().
     */
    private void onMissBlock()
    {
    	SoundManager.getInstance().playErrorSound();
        this.stopGameThread();
        if (null != this.gameListener)
        {
            this.gameListener.onFailed(this.getResultTime(), this.gameResult);
        }
    }
    
    final void onNormalFinish()
    {
    	SoundManager.getInstance().playCheerSound();
        this.stopGameThread();
        if (null != this.gameListener)
        {
            this.gameListener.onFinished(this.getResultTime(), this.gameResult);
        }
    }
 
	public final void setGameListener(GameEventListener listener) {
		gameListener = listener;
	}

    /**
     * Raising stopping halts update() at its next call. Only mode 1001 waits for the thread to
     * end; other modes just drop the reference. GameHandler clears gameThread before calling
     * onNormalFinish, so the join is skipped on that path.
     */
    private void stopGameThread()
    {
        this.stopping = true;
        this.running = false;
        try
        {
            if (((this.mode == 1001) && (null != this.gameThread)))
            {
                this.gameThread.join();
            }
        }
        catch (InterruptedException e)
        {
            e.printStackTrace();
        }
        this.gameThread = null;
    }
    
    /**
     * Mode 1003 reports speed as a rate scaled by 1000: with speed 20 px and cellHeight 400, 20 ×
     * 1 000 000 / 400 / 15 = 3333, which the header shows as 3.333/s. Every other mode reports
     * score.
     */
    private long getResultTime()
    {
        if (1003 == this.mode)
        {
            return (long)(this.speed * 1000.0f * 1000.0f / cellHeight / 15.0f);
        }
        return this.score;
    }

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		surfaceHolder = holder;
        // Cell size is fixed here from the view size, so this must run before update() or
        // drawFrame use cellWidth and cellHeight.
        cellWidth = getWidth() / 4;
        cellHeight = getHeight() / 4;
        
        // Synchronized with stopRenderThread so a start and a stop cannot interleave; a render
        // thread that already exists is kept.
        synchronized (this)
        {
            if (null == this.renderThread)
            {
                this.renderThread = new RenderThread(this);
                this.renderThread.start();
            }
        }
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Blocks until the render thread has ended, so it cannot draw after the surface is gone.
		this.stopRenderThread();
	}

    static void drawFrame(BwGameView view, Canvas canvas)
    {
        // The canvas is cleared, then filled black.
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        canvas.drawRect(0.0f, 0.0f, view.getWidth(), view.getHeight(), view.backgroundPaint);
        for (Object obj : view.blocks) {
            ScrollingCell cell = (ScrollingCell)obj;
            canvas.save();
            // Every cell is drawn one cell height above its own coordinates; hit tests add
            // cellHeight to the touch y to match.
            canvas.translate(0.0f, -cellHeight);
            cell.draw(canvas);
            canvas.restore();
        }
        // The header follows the mode: score as ms for 1001, timeLimit as ms for 1004 and 1005, a
        // rate for 1003 and the plain score otherwise; timeFormat gives three decimals, so 12500
        // ms shows as 12.500".
        String text;
        if (view.mode == 1001) {
            float seconds = view.score / 1000.0f;
            text = timeFormat.format(seconds) + "\"";
        } else if (view.mode == 1005) {
            float seconds = view.timeLimit / 1000.0f;
            text = timeFormat.format(seconds) + "\"";
        } else if (view.mode == 1003) {
            // Shows 0.00/s until the game is running and not paused.
            if (view.inGame && !view.touchPending) {
                float rate = (long)(view.speed * 1000.0f * 1000.0f / cellHeight / 15.0f) / 1000.0f;
                text = timeFormat.format(rate) + "/s";
            } else {
                text = "0.00/s";
            }
        } else if (view.mode == 1004) {
            float seconds = view.timeLimit / 1000.0f;
            text = timeFormat.format(seconds) + "\"";
        } else {
            text = Long.toString(view.score);
        }
        if (view.showSpeed) {
            text = text + "  " + view.speed;
        }
        float measureText = view.timerPaint.measureText(text);
        // Centred horizontally, with its baseline 80 dp from the top.
        canvas.drawText(text, view.getWidth() / 2 - measureText / 2.0f, dpToPx(view.getContext(), 80.0f), view.timerPaint);
    }

   public final void update() {
	   // The highlight inset shrinks by 2 per call down to 0; this runs before the early returns
	   // so the animation continues while paused or stopped.
	   for (Object obj : blocks) {
		   ScrollingCell cell = (ScrollingCell)obj;
		   if (cell.isHighlighted()) {
			   cell.inset -= 2;
			   if (cell.inset < 0) {
				   cell.inset = 0;
			   }
		   }
	   }
	   boolean spawn;
	   if (touchPending && inGame) {
		   return ;
	   }
	   if (stopping) {
		   return ;
	   }
	   // A new row is spawned only when the list is empty or the newest cell reports
	   // checkCrossed().
	   if (blocks.isEmpty() || 
			   ((ScrollingCell)blocks.getLast()).checkCrossed()) {
		   spawn = true;
	   } else {
		   spawn = false;
	   }
	   int rowType;
	   // The first row (empty list) is all state 7; the second row, spawned when exactly four
	   // cells exist, holds the state-5 start tile that the first touch must hit; later rows get
	   // one state-1 target.
	   if (spawn) {
		   if (blocks.isEmpty()) {
			   rowType = 1;
		   } else {
			   rowType = 0;
		   }
		   if (blocks.size() == 4) {
			   rowType = 2;
		   }
		   // After 51 spawns, mode 1001 appends one full-width state-8 cell per spawn, and mode
		   // 1004 resets timeLimit to 10 000 ms and the counter instead of adding a row.
		   if ((blocksSpawned < 51) || (1001 != mode)) {
			   if ((blocksSpawned < 51) || (1004 != mode)) {
				   LinkedList newRow = new LinkedList();
		            // Column of the target tile, 0 to 3.
		            int n = (int)(Math.random() * 4.0);
		            float targetLocation = (blocks.isEmpty() ? 0.0f : spawnOffset);
		            for (int i = 0; i < 4; i++) {
		            	ScrollingCell scrollingCell = new ScrollingCell(this);
		            	// i / 4 is always 0 here because i stays below 4, so each cell gets row 0
		            	// and column i.
		            	int row = i / 4;
		                int col = i % 4;
		                scrollingCell.setCell(row, col);
		                scrollingCell.moveBy(targetLocation);
		                if (rowType == 1) {
		                	scrollingCell.state = 7;
		                } else {
		                	if (i == n) {
		                		if (rowType == 2) {
		                			scrollingCell.state = 5;
		                		} else {
		                			scrollingCell.state = 1;
		                		}
		                	}
		                }
		                newRow.add(scrollingCell);
		            }
		            blocks.addAll(newRow);
			   } else {
				   timeLimit = 10000L;
		            this.blocksSpawned = 0;
			   }
		   } else {
			   ScrollingCell cell = new ScrollingCell(this);
			   cell.updateBounds(getWidth(), cellHeight);
			   cell.state = 8;
			   blocks.add(cell);
		   }
		   blocksSpawned++;
	   }
	   boolean setupStage;
	   // Before a game starts, setup ends once 20 to 23 cells (five rows) exist; the speed then
	   // drops to 25 dp when frozen, 6 dp on screens 480 px high or less, and 9 dp otherwise.
	   if (!inGame) {
           setupStage = ((blocks.size() / 4) == 5);
	   } else {
		   setupStage = false;
	   }
	   if (setupStage) {
		   if (this.frozen) {
	            this.setInitialSpeed(INITIAL_SPEED_FROZEN);
	        }
		   else {
			   if (screenHeight <= 480) {
				   setInitialSpeed(INITIAL_SPEED_ORANGE_MINI);
			   } else {
				   this.setInitialSpeed(INITIAL_SPEED_ORANGE);
			   }
		    }
	   }
	   // Until a game starts, every update re-raises touchPending and resets score and stopping,
	   // so once inGame turns true the game waits for a touch.
	   if (!inGame) {
		   touchPending = true;
	   }
	   if (!inGame) {
		   score = 0;
		   stopping = false;
		   if (setupStage) {
			   inGame =true;
		   }
	   }
	   // Mode 1003 speeds up on every call, by 0.002 px on small screens and 0.004 px otherwise.
	   if (mode == 1003) {
		   if (screenHeight <= 480) {
		   		speed = speed + 0.002f;
		   } else {
		   		speed = speed + 0.004f;
		   }
	   } else {
		   long currTime = System.currentTimeMillis();

	        boolean speedUp;
	        // Mode 1002 speeds up every 1.2 s while speed is under 8 dp (16 dp on larger screens),
	        // then every 3 s, with no speed-ups once it reaches 15 dp (30 dp); lastSpeedUpTime
	        // starts at 0, so the first check passes at once. At density 2 on a larger screen, 18
	        // px grows by 0.4 every 1.2 s until it passes 32 px.
	        if (!this.frozen && this.mode == 1002
	        		&& currTime - lastSpeedUpTime > (speed < dpToPx(getContext(), screenHeight <= 480 ? 8 : 16) ? 1200l : 3000l)
	        		&& speed < dpToPx(getContext(), screenHeight <= 480 ? 15 : 30)) {
	        	lastSpeedUpTime = currTime;
	        	speedUp = true;
	        } else {
	        	speedUp = false;
	        }
	        if (speedUp) {
	        	if (screenHeight <= 480) {
	        		speed = speed + 0.1f;
	        	} else {
	        		speed = speed + 0.4f;
	        	}
	        }
	   }
	   
	   // Cells leaving the screen are collected and removed after the loop, because removing from
	   // blocks while its iterator runs would throw ConcurrentModificationException.
	   blocksToRemove.clear();
	   Iterator iterator = blocks.iterator();
	   boolean cellHit;
	   while (iterator.hasNext()) {
		   ScrollingCell cell = (ScrollingCell)iterator.next();
		   
		   if (-1 == touchX || -1 == touchY) {
			   cellHit = false;
		   } else {
			   cellHit = cell.hitTest(touchX, (touchY + cellHeight));
		   }
		   if (cellHit) {
			   // Clearing the touch on the first hit means one touch affects at most one cell.
			   touchX = -1;
			   touchY = -1;
			   // Hitting a target (1) or the start tile (5) marks it hit; the first hit in modes
			   // 1001, 1004 and 1005 also starts the timer thread, and mode 1001 does not add to
			   // score here.
			   if ((cell.state == 1) || ((cell.state == 5)))
			   {
				   cell.state = 2;
				   switch (mode) {
				   default:
					   score++;
					   break;
				   case 1001:
					   startGameThread(mode);
					   break;
				   case 1002:
					   score++;
					   break;
				   case 1003:
					   score++;
					   break;
				   case 1004:
					   startGameThread(mode);
					   score++;
					   break;
				   case 1005:
					   startGameThread(mode);
					   score++;
					   break;
				   }
				   hitsLeft--;
				   boolean allHit;
				   if ((mode == 1001) && hitsLeft <= 0) {
					   allHit = true;
				   }else {
					   allHit = false;
				   }
				   
				   if (allHit) {
					   gameResult = FinishReason.NORMAL_FINISH;
					   onNormalFinish();
				   }

				   SoundManager.getInstance().startPatternPlayback();
			   } else if ((cell.state != 1)
				&& ((cell.state != 2))) {
					// Any other tapped cell, such as a first-row state-7 cell or a state-8 end
					// cell, ends the game; cells already hit are ignored.
					cell.state = 3;
					gameResult = FinishReason.PRESS_WHITE_BLOCK;
					onMissBlock();
			   }
		   }
		   cell.moveBy(speed);
		   if (cell.isOffscreen())
		   {
			   // An unhit target leaving the screen ends the game unless frozen; the start tile
			   // and other cells are only removed.
			   if ((cell.state == 1) && !frozen) {
				   gameResult = FinishReason.MISS_BLOCK;
				   onMissBlock();
			   }
			   blocksToRemove.add(cell);
		   }
	   }
	   
       if (!blocksToRemove.isEmpty())
       { 
           Iterator it2 = this.blocksToRemove.iterator();
           while (it2.hasNext())
           {
               this.blocks.remove(it2.next());
           }
       }
   }

   private void stopRenderThread()
   {
       // Holding the lock while joining keeps surfaceCreated from starting a second thread
       // meanwhile; interrupts are ignored and the join is retried until the thread ends.
       synchronized (this)
       {
           if (null != this.renderThread)
           {
        	   this.renderThread.running = false;
               boolean pending = true;
               while (pending)
               {
                   try
                   {
                	   this.renderThread.join();
                       pending = false;
                   }
                   catch (InterruptedException e)
                   {
                   }
               }
           }
           this.renderThread = null;
       }
   }
   private static int dpToPx(Context context, float dp)
   {
       // Rounds to the nearest pixel: at density 1.5, 15 dp gives 22.5 + 0.5 = 23 px.
       return (int)(context.getResources().getDisplayMetrics().density * dp + 0.5f);
   }
   
   @Override
   public boolean onTouchEvent(MotionEvent event)
   {
	   boolean bHandleTouchEvent;
       // Before a game starts, any touch only raises touchPending and is consumed.
       if (!this.inGame)
       {
           this.touchPending = true;
           bHandleTouchEvent = true;
       }
       else
       {
           // The event action is not checked, so move and up events are handled the same as a
           // down.
           int nX = (int)event.getX();
           int nY = (int)event.getY();
           boolean onStartTile = false;
           // The first touch in a game must land on the state-5 start tile; it is stored either
           // way, but only a start-tile hit clears touchPending so that update() resumes and
           // scores it.
           if (this.firstTouch)
           {
               this.touchX = (int)event.getX();
               this.touchY = (int)event.getY();
               int index = 0;
               while (true)
               {
                   if (index >= this.blocks.size())
                   {
                       break;
                   }
                   ScrollingCell cell = (ScrollingCell)this.blocks.get(index);
                   if (cell.hitTest(this.touchX, (this.touchY + cellHeight)) && (cell.state == 5))
                   {
                       onStartTile = true;
                       break;
                   }
                   ++index;
               }
               if (onStartTile)
               {
                   if (null != this.gameListener)
                   {
                       this.gameListener.onStart();
                   }
                   this.touchPending = false;
                   this.firstTouch = false;
               }
           }
           else if (this.frozen)
           {
               // While frozen, a valid touch counts a press unless it is the one that resumes
               // scrolling; an invalid one is dropped and leaves touchPending as it was.
               if (this.isTouchValid(nX, nY))
               {
               	if (!this.touchPending) {
               		++this.pressCount;
               	}
                this.touchPending = false;
                   this.touchX = (int)event.getX();
                   this.touchY = (int)event.getY();
               }
               else
               {
                   this.touchX = -1;
                   this.touchY = -1;
               }
           }
           else
           {
               // When not frozen, any touch resumes scrolling, but only a valid one is kept for
               // update().
               if (!this.isTouchValid(nX, nY))
               {
                   this.touchX = -1;
                   this.touchY = -1;
               }
               else
               {
                   this.touchX = (int)event.getX();
                   this.touchY = (int)event.getY();
               }
               this.touchPending = false;
           }
           bHandleTouchEvent = super.onTouchEvent(event);
       }
       return bHandleTouchEvent;
   }
   
   public final void setMode(int mode)
   {
       this.mode = mode;
       // Mode 1004 gets a 10 s limit; every other mode gets 30 s.
       if (this.mode == 1004)
       {
           this.timeLimit = 10000L;
       }
       else
       {
           this.timeLimit = 30000L;
       }
   }
   
   /**
    * A touch is accepted only if it lands on a cell and the cells from the list start to the end
    * of that cell's row hold exactly one target (state 1 or 5); touching index 6 scans indices 0
    * to 7, so if rows 0 and 1 both still hold a target the count is 2 and the touch is rejected.
    */
   private boolean isTouchValid(int x, int y)
   {
   boolean result = false;
       for (int i = 0; i < this.blocks.size(); ++i)
       {
           ScrollingCell cell = (ScrollingCell)this.blocks.get(i);
           if (cell.hitTest(x, (y + cellHeight)))
           {
               int count = 0;
               // i / 4 * 4 + 3 is the last index of cell i's row; the size check covers a row that
               // is not full.
               for (int j = 0; j <= i / 4 * 4 + 3; ++j)
               {
                   if (j < this.blocks.size())
                   {
                       ScrollingCell bk = (ScrollingCell)this.blocks.get(j);
                       if ((bk.state == 1) || (bk.state == 5))
                       {
                           ++count;
                       }
                   }
               }
               if (count == 1)
               {
                   result = true;
                   break;
               }
           }
       }
       return result;
   }
   
   public final void freeze()
   {
       this.frozen = true;
   }
   
   private void setInitialSpeed(int s)
   {
       // Speed is kept in pixels: 9 dp at density 2 gives 18 px per update.
       this.speed = dpToPx(this.getContext(), s);
   }

}
