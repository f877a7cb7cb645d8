package com.obvanex.game;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * Grid cell whose pixel top moves while scrolling; row only sets the starting top, and column sets
 * the x offset.
 */
final class ScrollingCell {
	final BwGameView gameView;
	// 0. 일반 메뉴 호출 상태
	// 1. 시작 버튼 대기 상태
	// 2. 라인 대기 상태
	// 3. 사망 상태
	// 4. 죽음
	// 5. 시작
	// 6. 지나감
	// 7. 라인 눌러짐
	// 8. 닫기 쇼트 바로 쪼끄만 거
	int state = 0;
	/**
	 * Time of the last blink flip between states 3 and 4.
	 */
	long lastToggleTime = 0;

	int inset = 10;
	RectF bounds = new RectF();
	int row = 0;
	int column = 0;
	int index = 0;

	// 위쪽 기준점의 픽셀단위 좌표
	private float top = 0;

	public ScrollingCell(BwGameView gameView) {
		this.gameView = gameView;
		this.inset = gameView.margin;
	}

	/**
	 * Puts the cell at its row's start, e.g. row 2 with cellHeight 300 gives top 600.
	 */
	public final void setCell(int row, int col) {
		this.row = row;
		this.column = col;
		this.top = BwGameView.cellHeight * row;
	}

	public final void updateBounds(int width, int height) {
		float left = BwGameView.cellWidth * column;
		float top = this.top;
		// The right edge is shortened by gameView.phase.
		bounds.set(left, top, left + width - gameView.phase, top + height);
	}

	public final void draw(Canvas canvas) {
		if (isSpecial()) {
			// State 8 spans the whole view width at one cell high and draws nothing else.
			updateBounds(gameView.getWidth(), BwGameView.cellHeight);
			canvas.drawRect(bounds, selectPaint());
		} else {
			canvas.drawRect(bounds, selectPaint());
			// Draw Die Icon
			boolean needsIcon = (state == 4 || state == 3);
			if (needsIcon) {
				// The icon is drawn only in state 3, so flipping between 3 and 4 makes it blink.
				if (state == 3 && gameView.dieIcon != null) {
					float l = bounds.left + (BwGameView.cellWidth - gameView.dieIcon.getWidth()) / 2;
					float t = bounds.top + (BwGameView.cellHeight - gameView.dieIcon.getHeight()) / 2;
					canvas.drawBitmap(gameView.dieIcon, l, t, selectPaint());
				}
				long now = System.currentTimeMillis();
				// The blink is driven by draw calls: the state flips once 200 ms or more have
				// passed, so it stops changing when drawing stops.
				if (now - lastToggleTime >= 200) {
					lastToggleTime = now;
					if (state == 4)
						state = 3;
					else if (state == 3)
						state = 4;
				}
			}
			// Draw Arrow Icon
			if (state == 5 && gameView.arrowIcon != null) {
				float l = bounds.left + (BwGameView.cellWidth - gameView.arrowIcon.getWidth()) / 2;
				float t = bounds.top + (BwGameView.cellHeight / 2 - gameView.arrowIcon.getHeight() - gameView.borderWidth / 2);
				// Draw Text
				int textWidth = 0;
				if (gameView.startText != null && gameView.startText.length() > 0) {
					float[] widths = new float[gameView.startText.length()];
					gameView.textPaint.getTextWidths(gameView.startText, widths);
					// Each glyph width is rounded up before summing, e.g. 10.2 and 9.5 give 21.
					for (int i = 0; i < widths.length; i++)
						textWidth += (int) Math.ceil(widths[i]);
				}
				float tl = bounds.left + (BwGameView.cellWidth - textWidth) / 2;
				Paint.FontMetrics fontMetrics = gameView.textPaint.getFontMetrics();
				// The arrow sits above the middle and the text below it, each offset by half the
				// border width; adding descent minus ascent moves the baseline down one full line.
				float tt = bounds.top + BwGameView.cellHeight / 2 + gameView.borderWidth / 2;
				tt += fontMetrics.descent - fontMetrics.ascent;
				// Draw
				canvas.drawBitmap(gameView.arrowIcon, l, t, selectPaint());
				canvas.drawText(gameView.startText, tl, tt, gameView.textPaint);
			}
			// Draw Line
			if (isHighlighted()) {
				canvas.drawRect(bounds, BwGameView.orangePaint);
				RectF innerRect = new RectF(bounds.left + inset, bounds.top + inset, bounds.right - inset, bounds.bottom
						- inset);
				canvas.drawRect(innerRect, BwGameView.whiteLinePaint);
			}
			// Divide
			canvas.drawLine(bounds.left, bounds.bottom, bounds.right, bounds.bottom, BwGameView.highlightLinePaint); // Horizontal
			// Column 3 gets no right divider, and column 1 uses the miss paint.
			if (this.column != 3) {
				canvas.drawLine(bounds.right, bounds.top, bounds.right, bounds.bottom,
						this.column == 1 ? BwGameView.missLinePaint : BwGameView.highlightLinePaint);// Vertical
			}
		}
	}

	/**
	 * 사각형을 그릴 때 해당 사각형이 선을 포함하고 있는지를 감시한다.
	 * <p>
	 * 현재는 6 또는 2 상태이면서 동시에 Inset 이 0이 아닐때 선을 포함하고 있다고 판단한다.
	 */
	public final boolean isHighlighted() {
		boolean containsLine = state == 6 || state == 2;
		return containsLine && inset != 0;
	}

	private Paint selectPaint() {
		switch (state) {
			case 0:
				return BwGameView.defaultPaint;
			case 1:// 처음 시작시 시작버튼
				return BwGameView.orangePaint;
			case 2:// 하단선 대기상태
				return BwGameView.whiteLinePaint;
			case 3:// 실패 지점 (과정)
				return BwGameView.redPaint;
			case 4:// 실패 지점 (최종)
				return BwGameView.defaultPaint;
			case 5:// 시작
				return BwGameView.orangePaint;
			case 6:// 이미 통과
				return BwGameView.defaultPaint;
			case 7:// 통과된 선
				return BwGameView.orangeLinePaint;
			case 8:// 쇼트 시작선
				return BwGameView.orangePaint;
		}
		return BwGameView.defaultPaint;
	}

	private boolean isSpecial() {
		return state == 8;
	}

	@Override
	public final String toString() {
		String format = "[BOUNDS] : %d [%d, %d]";
		String message = String.format(format, index, row, column);
		return message + " | " + bounds.toShortString() + " SCREEN : H=" + gameView.getHeight();
	}

	public final boolean isOffscreen() {
		// True once the top is a full cell height below the view bottom, e.g. view height 1920 and
		// cell height 480 need top 2400.
		return top >= gameView.getHeight() + bounds.height();
	}

	/**
	 * Width here is cellWidth, not the full view width used for state 8.
	 */
	public final void moveBy(float gap) {
		top += gap;
		updateBounds(BwGameView.cellWidth, BwGameView.cellHeight);
	}

	/**
	 * 현재 바운드를 검사하여, 다음 시간/프레임에 현재 셀이 경계선을 넘어서는지 살펴본다.
	 */
	public final boolean checkCrossed() {
		// 셀 기준점이 그리고 셀이 스크린을 지나오는지 살펴본다.
		float estimated = top + gameView.speed;
		// Crossed once the next top passes one cell height, e.g. top 470, speed 20 and height 480
		// give 10 > 0. Each crossing also resets spawnOffset to one cell above.
		estimated -= bounds.height();
		boolean crossed = estimated > 0.0f;

		// 프레임 속도 조절기 + : 다음에 등장할 Top 을 =_=+ 추산한다 +_+;
		if (crossed)
			gameView.spawnOffset = top - BwGameView.cellHeight;

		// Freeze 가 발생한 경우 다음 터치를 기다린다
		if (crossed && gameView.frozen) {
			// While frozen, each crossing uses up one press, and with none left the board waits
			// for the next touch; every call has these effects.
			if (gameView.pressCount == 0)
				BwGameView.markTouchPending(gameView);
			else
				gameView.pressCount--;
		}
		return crossed;
	}

	/**
	 * 현재 셀이 적절한 곳에 위치하는지 아닌지를 검사한다.
	 * <p>
	 * 표시되는 엔트리, 표시해야 하는 엔트리 외의 것을 눌렀다면 무조건 false<br />
	 * 눌러야 하는 엔트리 중 뭔가를 눌렀다며 그 줄을 눌렀으면 true<br />
	 * 다른 것을 눌렀으니 false
	 * 
	 * @param x
	 *            DOWN 에서 얻은 X 좌표
	 * @param y
	 *            DOWN 에서 얻은 Y 좌표
	 */
	public final boolean hitTest(int x, int y) {
		if (isSpecial())// 닫기 셀은 무조건 false
			return false;
		ScrollingCell predicted = null;
		// The first block in state 1 or 5 is the expected target; a null list leaves none.
		for (int i = 0; gameView.blocks != null && i < gameView.blocks.size(); i++) {
			predicted = (ScrollingCell) gameView.blocks.get(i);
			boolean checkable = predicted.state == 1 || predicted.state == 5;
			if (checkable)
				break;
			predicted = null;
		}
		// With no target, or a touch outside its area, the cell's own bounds decide.
		if (predicted != null) {
			// 이전 엔트리를 기준으로 히트 테스트를 진행한다.
			boolean checkedState = false;
			if (predicted != null) {
				RectF expanded = new RectF(predicted.bounds);
				// The target area grows by half a cell up and down, so near touches still count
				// for it.
				expanded.top -= BwGameView.cellHeight / 2;
				expanded.bottom += BwGameView.cellHeight / 2;
				checkedState = expanded.contains(x, y);
			}
			// Inside that area only the target cell reports a hit, even where the touch falls in
			// another cell's bounds.
			if (checkedState) {
				// 예상한 라인을 가리키고 있다.
				return predicted.hashCode() == this.hashCode();
			}
		}
		// 무대에서 선택을 하고 싶은 곳에 있는지 아닌지 검사,
		return this.bounds.contains(x, y);
	}
}
