/*
 * Drives one round of play: setLevel loads resources in steps and builds the board, tick advances
 * a queued state machine and the board, paint draws the board, counters and a growing text panel,
 * and handleKeyEvent turns keys into a bit mask that tick consumes. In mode 1 a round runs intro
 * 46 (only while flags[12] is zero), play 1, wait 43, report 2 and results 44; mode 2 uses 47, 3,
 * 43, 4 and 44 with flags[13]. Each change is applied at the start of a later tick, which then
 * clears input and returns 0. tick returns 1 when code 9 arrives, 2 when the results panel yields
 * 13, and otherwise 0. The 23-entry flags array is static, so every instance shares it.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * Screen for one round of the board game in mode 1 or 2. It runs a small state machine: state
 * holds the active one, and queuedState holds the next one, which takes effect at the start of the
 * following tick.
 */
public final class GameScreen {
    /**
     * -1 means no key; type-3 key events store their code here, and tick reads it and resets it
     * through resetState.
     */
    private int pendingKeyCode = -1;
    /**
     * Bit mask of pressed keys: 1 from NUM4, 2 from NUM6, 4 from NUM2, 8 from NUM8 and 0x10 from
     * NUM5.
     */
    private int keyState;
    private boolean upHeld;
    private boolean downHeld;
    private boolean leftHeld;
    private boolean rightHeld;
    /**
     * Set on a NUM5 press; tick clears it together with the 0x10 bit after acting once, so one
     * press fires once.
     */
    private boolean fireHeld;
    /**
     * Set in the results state when fire is pressed and the last command is 23; tick then reads
     * Util.getLastCommand as the key.
     */
    private boolean hasPendingKey;
    private int state;
    /**
     * 0 means nothing is queued; any other value becomes state on the next tick.
     */
    private int queuedState;
    /**
     * Milliseconds spent in state 43; the move to the report state happens at 2000.
     */
    private int waitTime;
    /**
     * Milliseconds gathered since the last throttled step; reset once it reaches 16.
     */
    private int tickAccum;
    private TextSprite panel;
    /**
     * Opening progress of panel from 0 to 333; at 333 the panel is fully open, draws its text and
     * receives keys.
     */
    private int animProgress;
    private int panelX;
    private int panelY;
    /**
     * Set when a panel choice is made; resolveResult clears it and closes the panel.
     */
    private boolean finished;
    /**
     * State queued by resolveResult; set to 1 or 3 when an intro is confirmed.
     */
    private int nextState;
    /**
     * Value tick returns from resolveResult; 2 after the results panel yields 13, reset to 0
     * whenever a panel opens.
     */
    private int resultCode;
    private boolean refreshNeeded;
    /**
     * Set by startRound so the next tick clears input before anything else.
     */
    private boolean needsRestart;
    /**
     * Set when the results panel yields 23; resolveResult then restarts the board and starts a new
     * round.
     */
    private boolean ended;
    /**
     * Reused to turn ints into text; emptied after each use so the next value starts clean.
     */
    private StringBuffer textBuffer;
    private Board game;
    private Icon bgImage;
    private Icon leftIcon;
    private Icon rightIcon;
    private Icon headerIcon;
    private Icon topIcon;
    private String labelMain;
    private String labelLeft;
    private String labelRight;
    private String labelIntro1;
    private String labelIntro2;
    /**
     * Allocated once and shared by all instances; entries 12 and 13 count how often the mode 1 and
     * mode 2 intros were confirmed.
     */
    private static int[] flags;
    private static int mode;
    private static int frameCounter;
    /**
     * Number of resource steps for group 3, set by loadCount; setLevel relies on it.
     */
    private int stepCount;
    private static GameHost host;

    /**
     * The host is stored in a static field, so the latest instance replaces it; flags are only
     * allocated if not yet present.
     */
    public GameScreen(GameHost host) {
        GameScreen.host = host;
        textBuffer = new StringBuffer(5);
        initFlags();
    }

    /**
     * With 4 resource steps this returns 5: setLevel levels 0 to 3 load the steps and level 4
     * builds the screen.
     */
    public final int loadCount() {
        stepCount = ResourceLoader.getStepCount(3);
        return stepCount + 1;
    }

    /**
     * Levels below stepCount load resource steps, level == stepCount builds the screen, and
     * higher levels do nothing. The mode must already be set, since labels and the board depend on
     * it.
     */
    public final void setLevel(int level) {
        if (level <= stepCount - 1) {
            ResourceLoader.loadStep(3, level);
            return;
        }
        if (level == stepCount) {
            // Drops any panel left from an earlier build before labels and icons are replaced.
            closePanel();
            labelMain = Util.getString(62);
            if (mode == 1) {
                // The intro label is fetched only while its intro is still pending. startRound
                // uses the same test before queuing state 46, so labelIntro1 is never shown null.
                if (flags[12] == 0) {
                    labelIntro1 = Util.getString(65);
                }
                labelLeft = Util.getString(63);
                labelRight = Util.getString(64);
            } else if (mode == 2) {
                if (flags[13] == 0) {
                    labelIntro2 = Util.getString(66);
                }
                labelLeft = Util.getString(63);
                labelRight = Util.getString(64);
            }
            bgImage = ResourceLoader.getIcon(524337);
            leftIcon = ResourceLoader.getIcon(524336);
            rightIcon = ResourceLoader.getIcon(524335);
            headerIcon = ResourceLoader.getIcon(524338);
            topIcon = ResourceLoader.getIcon(524334);
            // The board is created for the current mode and restarted at once, which also asks
            // tick for a soft key refresh.
            game = new Board(this);
            game.init(mode, 0);
            restartBoard();
        }
    }

    public final void restartBoard() {
        game.restart();
        // tick sees this flag and calls updateDisplay once.
        refreshNeeded = true;
    }

    public static void resetSound() {
        // Sets entry 0 of the shared ValueTable to 0 and marks settings for saving.
        ValueTable.getInstance().setValue(0, 0);
        Settings.saveNeeded = true;
    }

    public final int tick(int elapsed, Listener listener) {
        // Clears keys pressed before startRound so they do not reach the new round.
        if (needsRestart) {
            needsRestart = false;
            resetState();
        }
        if (queuedState != 0) {
            state = queuedState;
            queuedState = 0;
            // Entering a state runs its setup once: an intro label for 46 or 47, a zeroed wait for
            // 43, or the results panel for 44.
            if (state == 46) {
                showLabel(labelIntro1);
            } else if (state == 47) {
                showLabel(labelIntro2);
            } else if (state == 43) {
                waitTime = 0;
            } else if (state == 44) {
                // An open panel is kept rather than replaced by a second results panel.
                if (panel == null) {
                    // Type 2 boards show only the left and right values in four cells; other types
                    // add the main value for six cells.
                    if (game.getType() == 2) {
                        int first = game.getLeftValue();
                        int third = game.getRightValue();
                        closePanel();
                        clearPending();
                        animProgress = 0;
                        panel = new TextSprite();
                        panel.setLayout(1, 4, 3);
                        panel.setStyle(2);
                        panel.setCell(0, 1, labelLeft, null, 0);
                        textBuffer.append(first);
                        panel.setCell(1, 1, textBuffer.toString(), null, 0);
                        textBuffer.delete(0, textBuffer.length());
                        panel.setCell(2, 1, labelRight, null, 0);
                        textBuffer.append(third);
                        panel.setCell(3, 1, textBuffer.toString(), null, 0);
                        textBuffer.delete(0, textBuffer.length());
                        int avail = 204 - Util.getSoftkeyHeight();
                        panelX = 1;
                        panelY = 1;
                        // The panel fills the width at (1,1); with a soft key height of 24, avail
                        // is 180 and the panel height 178.
                        panel.setBounds(174, avail - 2, false);
                        Scheduler.instance.requestRepaint();
                    } else {
                        int first = game.getLeftValue();
                        int second = game.getMainValue();
                        int third = game.getRightValue();
                        closePanel();
                        clearPending();
                        animProgress = 0;
                        panel = new TextSprite();
                        panel.setLayout(1, 6, 3);
                        panel.setStyle(2);
                        panel.setCell(0, 1, labelLeft, null, 0);
                        textBuffer.append(first);
                        panel.setCell(1, 1, textBuffer.toString(), null, 0);
                        textBuffer.delete(0, textBuffer.length());
                        panel.setCell(2, 1, labelMain, null, 0);
                        textBuffer.append(second);
                        panel.setCell(3, 1, textBuffer.toString(), null, 0);
                        textBuffer.delete(0, textBuffer.length());
                        panel.setCell(4, 1, labelRight, null, 0);
                        textBuffer.append(third);
                        panel.setCell(5, 1, textBuffer.toString(), null, 0);
                        textBuffer.delete(0, textBuffer.length());
                        int avail = 204 - Util.getSoftkeyHeight();
                        panelX = 1;
                        panelY = 1;
                        panel.setBounds(174, avail - 2, false);
                        Scheduler.instance.requestRepaint();
                    }
                }
            }
            // Input is cleared so keys from the previous state do not carry over, and soft keys
            // are set for the new state; state work starts on the next tick.
            resetState();
            updateDisplay();
            return 0;
        }
        // In the play state fire calls game.fire; the bit is then cleared if fireHeld is still
        // set, so each press fires once.
        if (mode == 1 && state == 1 || mode == 2 && state == 3) {
            if ((keyState & 0x10) != 0) {
                game.fire();
                if (fireHeld) {
                    fireHeld = false;
                    keyState &= ~0x10;
                }
            }
        } else if ((mode == 1 || mode == 2) && state == 44 && (keyState & 0x10) != 0) {
            // Only command 23 is turned into a pending key here; the press is consumed either way.
            if (Util.getLastCommand() == 23) {
                hasPendingKey = true;
            }
            if (fireHeld) {
                fireHeld = false;
                keyState &= ~0x10;
            }
        }
        if (mode == 1) {
            if (state == 1) {
                // The board's update returning 0 ends play and starts the 2000 ms wait in state
                // 43.
                if (game.update(elapsed) == 0) {
                    queuedState = 43;
                    return 0;
                }
            } else if (state == 43) {
                game.update(elapsed);
                waitTime += elapsed;
                // With 50 ms ticks, waitTime reaches 2000 after 40 ticks and the report state is
                // queued.
                if (waitTime >= 2000) {
                    queuedState = 2;
                    return 0;
                }
            } else if (state == 44) {
                game.update(elapsed);
            }
        } else if (mode == 2) {
            if (state == 3) {
                if (game.update(elapsed) == 0) {
                    queuedState = 43;
                    return 0;
                }
            } else if (state == 43) {
                game.update(elapsed);
                waitTime += elapsed;
                if (waitTime >= 2000) {
                    queuedState = 4;
                    return 0;
                }
            } else if (state == 44) {
                game.update(elapsed);
            }
        }
        if (refreshNeeded) {
            updateDisplay();
            refreshNeeded = false;
        }
        // A pending command takes precedence over a stored key code; any key other than 9 is
        // dropped after input is cleared.
        if (pendingKeyCode != -1 || hasPendingKey) {
            int key;
            if (hasPendingKey) {
                hasPendingKey = false;
                key = Util.getLastCommand();
            } else {
                key = pendingKeyCode;
            }
            resetState();
            if (key == 9) {
                return 1;
            }
        }
        // Throttles the rest of the tick: ticks of 10 ms and then 10 ms give 20, which passes with
        // step 20; a 500 ms stall gives step 333, opening a panel in one step.
        tickAccum += elapsed;
        if (tickAccum < 16) {
            return 0;
        }
        int step;
        if ((step = tickAccum) > 333) {
            step = 333;
        }
        tickAccum = 0;
        if (finished) {
            return resolveResult();
        }
        // The report state runs once when no panel is open: values go to the listener, the board
        // finishes the round and the results state is queued.
        if (panel == null) {
            if (mode == 1) {
                if (state == 2) {
                    fillRequest(listener);
                    game.finishRound();
                    queuedState = 44;
                }
            } else if (mode == 2 && state == 4) {
                fillRequest(listener);
                game.finishRound();
                queuedState = 44;
            }
        }
        if (panel != null) {
            int prev = animProgress;
            animProgress += step;
            // Fire skips the opening animation.
            if ((keyState & 0x10) != 0) {
                animProgress = 333;
            }
            if (animProgress >= 333) {
                animProgress = 333;
                // prev below 333 means the panel just opened, so soft keys switch to the panel's
                // own once.
                if (prev < 333) {
                    updateDisplay();
                }
                int[] result;
                // Only a result with first entry 0 and a second entry other than 9 is handled as a
                // choice.
                if ((result = panel.update(step)) != null && result[0] == 0 && result[1] != 9) {
                    if (state == 46) {
                        // Counting the confirmed intro makes startRound skip it in later rounds;
                        // saveNeeded marks the count for saving.
                        incrementFlag(12);
                        nextState = 1;
                        Settings.saveNeeded = true;
                        finished = true;
                        return resolveResult();
                    }
                    if (state == 47) {
                        incrementFlag(13);
                        nextState = 3;
                        Settings.saveNeeded = true;
                        finished = true;
                        return resolveResult();
                    }
                    if (state == 44 && (mode == 1 || mode == 2)) {
                        if (result[1] == 23) {
                            ended = true;
                            finished = true;
                            return resolveResult();
                        }
                        if (result[1] == 13) {
                            resultCode = 2;
                            finished = true;
                            return resolveResult();
                        }
                    }
                }
            }
        }
        return 0;
    }

    /**
     * Closes the panel and queues nextState; when ended is set, startRound then replaces that
     * queued state. The returned value is resultCode, so 2 after a 13 choice and 0 otherwise.
     */
    private int resolveResult() {
        finished = false;
        closePanel();
        queuedState = nextState;
        if (ended) {
            restartBoard();
            startRound();
        }
        if (resultCode != 0) {
            return resultCode;
        }
        return 0;
    }

    /**
     * Called whenever a panel opens, so no earlier choice leaks into the new panel.
     */
    private void clearPending() {
        finished = false;
        ended = false;
        resultCode = 0;
    }

    public final void paint(Graphics graphics) {
        Painter painter;
        (painter = Util.getPainter()).reset();
        painter.setColor(16777215);
        painter.fillRect(0, 0, 176, 204);
        game.paint(graphics);
        if (mode == 1) {
            paintHeader(graphics, -1);
        } else if (mode == 2) {
            paintHeader(graphics, -1);
        }
        // Type 2 boards hide the left and right counters and show the top counter instead.
        boolean showLeft = true;
        if (game.getType() == 2) {
            showLeft = false;
        }
        if (showLeft && leftIcon != null) {
            // Counter text is placed from the icon's first frame offset, 3 pixels above it,
            // relative to the icon's anchor.
            SpriteFrame frame = leftIcon.getFrame(0);
            int x = 176 + frame.x;
            int y = frame.y - 3;
            leftIcon.paint(graphics, 176, 0);
            Painter.drawText(graphics, game.getLeftText(), x, y, Graphics.TOP | Graphics.LEFT);
        }
        boolean showRight = true;
        if (game.getType() == 2) {
            showRight = false;
        }
        if (showRight && rightIcon != null) {
            SpriteFrame frame = rightIcon.getFrame(0);
            int x = 176 + frame.x;
            int y = 199 + frame.y - 3;
            rightIcon.paint(graphics, 176, 199);
            Painter.drawText(graphics, game.getRightText(), x, y, Graphics.TOP | Graphics.LEFT);
        }
        if (game.getType() == 2) {
            SpriteFrame frame = topIcon.getFrame(0);
            int x = 176 + frame.x;
            int y = frame.y - 3;
            topIcon.paint(graphics, 176, 0);
            Painter.drawText(graphics, game.getTopText(), x, y, Graphics.TOP | Graphics.LEFT);
        }
        game.paintOverlay(graphics);
        if (panel != null) {
            int fullW = panel.width;
            int fullH = panel.height;
            // The backdrop grows with animProgress: at 166 of 333, a 174-wide panel is drawn
            // 174*166/333 = 86 wide.
            int scaledW = panel.width * animProgress / 333;
            int scaledH = panel.height * animProgress / 333;
            if (state == 30 || state == 26 || state == 27 || state == 28 || state == 29 || state == 31) {
                paintClipped(graphics, fullW, fullH, scaledW, scaledH);
            } else {
                paintClipped(graphics, fullW, fullH, scaledW, scaledH);
            }
            // Text is drawn only once the panel is fully open and no choice is waiting for
            // resolveResult.
            if (animProgress >= 333 && !finished) {
                panel.paint(graphics, panelX, panelY);
            }
        }
    }

    /**
     * Intro states get a full-size panel at (1,1); other labels get a 158-wide panel, centred,
     * with a height measured from the text.
     */
    private void showLabel(String label) {
        closePanel();
        clearPending();
        animProgress = 0;
        panel = new TextSprite();
        panel.setLayout(1, 1, 3);
        panel.setStyle(2);
        panel.setCell(0, 1, label, null, 0);
        int available;
        // The height limit is 80% of the space above the soft keys: available 180 gives 1440/10 =
        // 144, so maxLen is 143.
        int steps = ((available = 204 - Util.getSoftkeyHeight()) << 3) / 10;
        int maxLen = steps - 1;
        // x 9 leaves 9 pixels on each side of the 158-wide panel on the 176-wide screen.
        panelX = 9;
        if (state == 46) {
            panelX = 1;
            panelY = 1;
            panel.setBounds(174, available - 2, false);
        } else if (state == 47) {
            panelX = 1;
            panelY = 1;
            panel.setBounds(174, available - 2, false);
        } else {
            int len;
            // The text height is capped at maxLen. A height of 100 gives panelY 102-50 = 52.
            if ((len = panel.measureHeight(158, maxLen)) > maxLen) {
                len = maxLen;
            }
            panel.setBounds(158, len, false);
            // centre the panel vertically
            panelY = 102 - (len >> 1);
        }
        Scheduler.instance.requestRepaint();
    }

    private void closePanel() {
        if (panel != null) {
            panel.dispose();
            panel = null;
        }
    }

    /**
     * Fills only the centred scaled rectangle, restores the caller's clip, then outlines it. With
     * panelX 1, fullW 174 and scaledW 86, clipLeft is 1+87-43 = 45.
     */
    private void paintClipped(Graphics graphics, int fullW, int fullH, int scaledW, int scaledH) {
        int clipX = graphics.getClipX();
        int clipY = graphics.getClipY();
        int clipWidth = graphics.getClipWidth();
        int clipHeight = graphics.getClipHeight();
        int clipLeft = panelX + (fullW >> 1) - (scaledW >> 1);
        int clipTop = panelY + (fullH >> 1) - (scaledH >> 1);
        graphics.setClip(clipLeft, clipTop, scaledW, scaledH);
        TextSprite.fillPanel(graphics, panelX, panelY, fullW, fullH, 11781073);
        graphics.setClip(clipX, clipY, clipWidth, clipHeight);
        graphics.setColor(3818641);
        graphics.drawRect(clipLeft - 1, clipTop - 1, scaledW + 1, scaledH + 1);
    }

    /**
     * The header text is right-aligned to the end of the header icon's frame, 3 pixels above its
     * offset from y 224.
     */
    private void paintHeader(Graphics graphics, int unused) {
        bgImage.paint(graphics, 0, 224);
        int x;
        int y;
        if (mode == 1 || mode == 2) {
            SpriteFrame frame;
            x = (frame = headerIcon.getFrame(0)).x + frame.width;
            y = 224 + frame.y - 3;
        } else {
            SpriteFrame frame;
            x = (frame = headerIcon.getFrame(1)).x + frame.width;
            y = 224 + frame.y - 3;
        }
        headerIcon.paint(graphics, 0, 224);
        Painter.drawText(graphics, game.getHeaderText(), x, y, Graphics.TOP | Graphics.RIGHT);
    }

    public static void setMode(int newMode) {
        mode = newMode;
        // Any non-zero mode resets frameCounter.
        if (newMode != 0) {
            frameCounter = 0;
        }
    }

    public static int getMode() {
        return mode;
    }

    public static void resetCounter() {
        frameCounter = 0;
    }

    /**
     * Always returns 0, whatever frameCounter holds.
     */
    public static int getFrameCount() {
        return 0;
    }

    public final void handleKeyEvent(int keyCode, int type) {
        // Type-3 codes are recorded before the panel check, so tick sees them even while a panel
        // has focus.
        if (type == 3) {
            pendingKeyCode = keyCode;
        }
        // A fully open panel takes every key, and the input mask is left unchanged.
        if (panel != null && animProgress == 333) {
            panel.handleKey(keyCode, type);
            return;
        }
        int mapped = Util.toNumericKey(keyCode);
        if (type == 0) {
            switch (mapped) {
                case Canvas.KEY_NUM2:
                    keyState |= 4;
                    upHeld = true;
                    break;
                case Canvas.KEY_NUM4:
                    keyState |= 1;
                    leftHeld = true;
                    break;
                case Canvas.KEY_NUM5:
                    keyState |= 0x10;
                    fireHeld = true;
                    break;
                case Canvas.KEY_NUM6:
                    keyState |= 2;
                    rightHeld = true;
                    break;
                case Canvas.KEY_NUM8:
                    keyState |= 8;
                    downHeld = true;
                    break;
                default:
                    break;
            }
            // In states 1, 3 and 42 with skipping enabled, NUM0 asks the board to skip while it
            // still has skips left; the raw keyCode is compared here, not the mapped one.
            if (Settings.skipEnabled && (state == 1 || state == 3 || state == 42)) {
                switch (keyCode) {
                    case Canvas.KEY_NUM0:
                        if (game.getSkipCount() != 0) {
                            game.skip();
                        }
                        break;
                    default:
                        break;
                }
                return;
            }
        } else if (type == 1) {
            switch (mapped) {
                case Canvas.KEY_NUM2:
                    if (!upHeld) {
                        keyState &= ~4;
                        return;
                    }
                    break;
                case Canvas.KEY_NUM4:
                    if (!leftHeld) {
                        keyState &= ~1;
                        return;
                    }
                    break;
                case Canvas.KEY_NUM5:
                    if (!fireHeld) {
                        // The fire bit is cleared on release only after tick has consumed the
                        // press and cleared fireHeld.
                        keyState &= ~0x10;
                    }
                    break;
                case Canvas.KEY_NUM6:
                    if (!rightHeld) {
                        keyState &= ~2;
                        return;
                    }
                    break;
                case Canvas.KEY_NUM8:
                    if (!downHeld) {
                        keyState &= ~8;
                        return;
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Clears input and asks the next tick to update soft keys, then requests a repaint.
     */
    public final void refresh() {
        resetState();
        refreshNeeded = true;
        Scheduler.instance.requestRepaint();
    }

    /**
     * Queues the intro for the current mode while its count in flags is 0, otherwise the play
     * state; needsRestart makes the next tick clear input again.
     */
    public final void startRound() {
        refreshNeeded = true;
        resetState();
        needsRestart = true;
        closePanel();
        if (mode == 1) {
            if (flags[12] == 0) {
                queuedState = 46;
                return;
            }
            queuedState = 1;
            return;
        }
        if (mode == 2) {
            if (flags[13] == 0) {
                queuedState = 47;
                return;
            }
            queuedState = 3;
        }
    }

    private void fillRequest(Listener listener) {
        // Type 1 reports the left value as id 0 and the main value as id 1; type 2 reports only
        // the left value as id 2; other types report nothing.
        if (game.getType() == 1) {
            listener.report(0, new int[]{game.getLeftValue()}, null);
            listener.report(1, new int[]{game.getMainValue()}, null);
            return;
        }
        if (game.getType() == 2) {
            listener.report(2, new int[]{game.getLeftValue()}, null);
        }
    }

    private void resetState() {
        pendingKeyCode = -1;
        keyState = 0;
        upHeld = false;
        downHeld = false;
        leftHeld = false;
        rightHeld = false;
        fireHeld = false;
        hasPendingKey = false;
    }

    /**
     * Once a panel is fully open its soft keys are the codes tick acts on: 1 and 9 for the intros,
     * 23 and 13 for results. Otherwise 9 and 0 are set, and a 9 makes tick return 1.
     */
    private void updateDisplay() {
        Util.clearSoftkeys();
        if (mode == 1) {
            if (state == 46) {
                if (animProgress == 333) {
                    panel.softkeys[0] = 1;
                    panel.softkeys[1] = 9;
                    panel.applySoftkeys();
                    return;
                }
                Util.setSoftkeys(9, 0);
                return;
            }
            if (state == 44) {
                if (animProgress == 333) {
                    panel.softkeys[0] = 23;
                    panel.softkeys[1] = 13;
                    panel.applySoftkeys();
                    return;
                }
                Util.setSoftkeys(9, 0);
                return;
            }
            Util.setSoftkeys(9, 0);
            return;
        }
        if (mode == 2) {
            if (state == 47) {
                if (animProgress == 333) {
                    panel.softkeys[0] = 1;
                    panel.softkeys[1] = 9;
                    panel.applySoftkeys();
                    return;
                }
                Util.setSoftkeys(9, 0);
                return;
            }
            if (state == 44) {
                if (animProgress == 333) {
                    panel.softkeys[0] = 23;
                    panel.softkeys[1] = 13;
                    panel.applySoftkeys();
                    return;
                }
                Util.setSoftkeys(9, 0);
                return;
            }
            Util.setSoftkeys(9, 0);
        }
    }

    /**
     * Releases the panel, labels, board and icons, then resource group 3, which setLevel loaded;
     * setLevel must build again before paint.
     */
    public final void dispose() {
        closePanel();
        labelMain = null;
        labelLeft = null;
        labelRight = null;
        labelIntro1 = null;
        labelIntro2 = null;
        if (game != null) {
            game.dispose();
            game = null;
        }
        if (bgImage != null) {
            bgImage = null;
        }
        if (leftIcon != null) {
            leftIcon = null;
        }
        if (rightIcon != null) {
            rightIcon = null;
        }
        if (headerIcon != null) {
            headerIcon = null;
        }
        if (topIcon != null) {
            topIcon = null;
        }
        ResourceLoader.release(3);
    }

    private static void initFlags() {
        if (flags == null) {
            flags = new int[23];
            for (int i = 0; i < 23; i++) {
                flags[i] = 0;
            }
        }
    }

    /**
     * Index -1 and indices of 23 or more are ignored.
     */
    private static void incrementFlag(int index) {
        if (index != -1 && index < 23) {
            flags[index]++;
        }
    }

    /**
     * Only raises an entry; a smaller or equal value leaves it unchanged.
     */
    public static void setFlagMax(int index, int value) {
        if (index != -1 && index < 23 && value > flags[index]) {
            flags[index] = value;
        }
    }

    /**
     * Writes all 23 entries in index order, the order loadFlags reads them back.
     */
    public final DataStream saveFlags(DataStream stream) {
        for (int i = 0; i < 23; i++) {
            stream.writeInt(flags[i]);
        }
        return stream;
    }

    public final DataStream loadFlags(DataStream stream) {
        // Allocates flags first, so loading works even before any instance is created.
        initFlags();
        for (int i = 0; i < 23; i++) {
            flags[i] = stream.readInt();
        }
        return stream;
    }

    public final void clearFlags() {
        for (int i = 0; i < 23; i++) {
            flags[i] = 0;
        }
    }
}
