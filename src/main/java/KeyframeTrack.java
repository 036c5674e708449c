/**
 * Holds one animation track of timed keyframes and evaluates it at a given time. readKeyframes
 * must run before valueAt or getKeyCount, since it fills the parallel times, types and values
 * arrays that both read. valueAt picks the last keyframe at or before the time and blends toward
 * the next one, or back to the first when looping, with the span to the end taken from duration.
 * The start keyframe's type chooses a hold, a Lerp call or quadratic easing, and colour tracks
 * ease each 8-bit channel separately.
 */
public final class KeyframeTrack {
	/**
	 * Track kind, one of the KFRAME_ constants; it sets how wide each stored value is, how values
	 * are blended and which default an empty track returns.
	 */
	private int mode;
	/**
	 * Parallel arrays with one entry per keyframe; valueAt's backward search relies on times
	 * rising from index 0 upward.
	 */
	private int[] values;
	private int[] times;

 	private int[] types;
	private int duration;

	/**
	 * 构造关键帧轨道并设定参数。对关键帧类型的定义请参考readKeyframes()函数中的注释。
	 * 
	 * @param mode
	 *            轨道动画类型
	 * 
	 * @param duration
	 *            对所有关键帧有效的时间长度，循环插值时用于计算末关键帧到首关键帧的时间跨度。
	 * 
	 */
	public KeyframeTrack(int mode, int duration) {

		this.mode = mode;

		this.duration = duration;

	}

	/**
	 * Reads a one-byte count, then for each keyframe a short time, a byte type and a value; a zero
	 * count leaves all three arrays empty, so valueAt falls back to the mode default.
	 */
	public final void readKeyframes(DataStream in, boolean useInt) {
		final int count;

		if ((count = in.readByte()) == 0) {
			values = EMPTY_INTS;
			times = EMPTY_INTS;
			types = EMPTY_INTS;
		} else {
			values = new int[count];
			times = new int[count];
			types = new int[count];
		}

		for (int i = 0; i < count; ++i) {
			// 读时间戳，作为关键帧的索引。
			int time = in.readShort();
			times[i] = time;
			// 读1字节的插值类型，即0（默认插值）、1（不插值）、
			// 2（二次缓入）、3（二次缓出）、4（二次缓入缓出）
			types[i] = in.readByte();

			int value = -1;

			// The value width depends on the mode: the colour mode reads a 32-bit ARGB int; motion
			// modes read an int when useInt is set and an unsigned short otherwise; other known
			// modes read a signed short; an unknown mode stores -1.
			if (mode == KFRAME_FILTERING) {
				value = in.readInt();
			} else if (mode == KFRAME_INTERLACING) {
				value = in.readShort();
			} else if (mode == KFRAME_MOTION || mode == KFRAME_MOTION1) {
				if (useInt) {
					value = in.readInt();
				} else {
					value = in.readUnsignedShort();
				}
			} else if (mode == KFRAME_ROTATION) {
				value = in.readShort();
			} else if (mode == KFRAME_SCALE) {
				value = in.readShort();

			}
			values[i] = value;
		}
	}

	/**
	 * Evaluates the track at time; loop decides whether the last keyframe blends back into the
	 * first instead of holding.
	 */
	public final int valueAt(int time, boolean loop) {
		// 当关键帧数据为空时根据轨道类型返回默认值
		if (times.length == 0) {

			if (mode == KFRAME_FILTERING) {
				return 0xff808080; // Color gray

			}

			if (mode == KFRAME_ROTATION || mode == KFRAME_SCALE) {
				return 1024;

			}

			return 0;
		}

		// 找出距离时间戳time最近的一个不大于time的关键帧，取其索引值
		int startIndex = -1;

		// Scanning from the end stops at the latest keyframe not after time, e.g. times
		// {0,100,250} and time 180 give startIndex 1; time must be at or after times[0], since
		// otherwise no index is found.
		for (int i = times.length - 1; i >= 0; --i) {
			if (time >= times[i]) {
				startIndex = i;

				break;
			}
		}

		// 以该关键帧的值为插值起点
		final int startValue;
		// 插值起点至下一关键帧的时间跨度
		final int deltaTime;
		// 以下一关键帧的值为插值终点
		final int endValue;

		// 对不插值的关键帧，直接返回当前关键帧的值
		if (types[startIndex] == KEYFRAME_VIS) {
			return values[startIndex];
		}

		// Time elapsed since the start keyframe, e.g. 180 - 100 = 80 in the example above.
		final int t = time - times[startIndex];
		
		
		int endIndex = startIndex + 1;
		if (endIndex == times.length) {
			if (loop) {
				// 若没有下一关键帧，但循环为true，用首关键帧值为插值终点
				endIndex = 0;

				// 时间跨度为当前关键帧到动画末端的时间
				deltaTime = duration - times[startIndex];
			} else {
				// 若没有下一关键帧，也不循环，直接返回当前关键帧的值（没有插值）
				return values[startIndex];
			}
		} else {
			// 否则，用下一关键帧的值为插值终点
			deltaTime = times[endIndex] - times[startIndex];
		}

		startValue = values[startIndex];
		endValue = values[endIndex];

		
		// 对默认插值类型，计算插值后的值
		if (types[startIndex] == KEYFRAME_LINEAR) {

			if (mode == KFRAME_FILTERING) {
				return Lerp.linear(startValue, endValue, t, deltaTime);

			} else {
				return Lerp.smooth(startValue, endValue, t, deltaTime);

			}
		}

		// 对缓入、缓出、缓入缓出类型，计算插值后的值；颜色按通道分别插值
		else if (types[startIndex] == KEYFRAME_EASE_IN) {
			if (mode == KFRAME_FILTERING) {
				// Each channel is eased on its own and shifted back into place; alpha uses >>> so
				// it stays unsigned, e.g. 0xff808080 gives alpha 255 rather than -1.
				return easeIn(startValue >>> 24, endValue >>> 24, t, deltaTime) << 24
						| easeIn(startValue >> 16 & 0xff, endValue >> 16 & 0xff,
								t, deltaTime) << 16
						| easeIn(startValue >> 8 & 0xff, endValue >> 8 & 0xff,
								t, deltaTime) << 8
						| easeIn(startValue & 0xff, endValue & 0xff, t,
								deltaTime);

			} else {
				return easeIn(startValue, endValue, t, deltaTime);

			}
		} else if (types[startIndex] == KEYFRAME_EASE_OUT) {

			if (mode == KFRAME_FILTERING) {
				return easeOut(startValue >>> 24, endValue >>> 24, t, deltaTime) << 24
						| easeOut(startValue >> 16 & 0xff,
								endValue >> 16 & 0xff, t, deltaTime) << 16
						| easeOut(startValue >> 8 & 0xff, endValue >> 8 & 0xff,
								t, deltaTime) << 8
						| easeOut(startValue & 0xff, endValue & 0xff, t,
								deltaTime);

			} else {
				return easeOut(startValue, endValue, t, deltaTime);

			}
		} else if (types[startIndex] == KEYFRAME_EASE_INOUT) {
			if (mode == KFRAME_FILTERING) {

				return easeInOut(startValue >>> 24, endValue >>> 24, t, deltaTime) << 24
						| easeInOut(startValue >> 16 & 0xff, endValue >> 16
								& 0xff, t, deltaTime) << 16
						| easeInOut(startValue >> 8 & 0xff, endValue >> 8
								& 0xff, t, deltaTime) << 8
						| easeInOut(startValue & 0xff, endValue & 0xff, t,
								deltaTime);

			} else {
				return easeInOut(startValue, endValue, t, deltaTime);

			}
		}

		// 对其他情况，直接返回-1
		return -1;
	}

	/**
	 * 返回动画轨道中的关键帧数量
	 * 
	 * @return 从0至无穷大的关键帧数量
	 */
	public final int getKeyCount() {
		return times.length;
	}

	/*
	 * 以下为二次缓入、缓出、缓入缓出插值函数
	 */

	private static int easeIn(int startValue, int endValue, int t, int deltaTime) {
		// Quadratic ease-in start + delta*t²/d², with t*t/d taken first; e.g. 0 to 100, t=5, d=10
		// gives 100*(25/10)/10 = 100*2/10 = 20, integer division dropping the fractions.
		int delta = endValue - startValue;

		return delta * (t * t / deltaTime) / deltaTime + startValue;
	}

	private static int easeOut(int startValue, int endValue, int t,
			int deltaTime) {
		int delta = endValue - startValue;

		// Quadratic ease-out start + v*(2d - t)/d with v = delta*t/d; e.g. 0 to 100, t=5, d=10
		// gives v=50 and -50*(5-20)/10 = 75.
		int v = delta * t / deltaTime;

		return -v * (t - (deltaTime << 1)) / deltaTime + startValue;
	}

	private static int easeInOut(int startValue, int endValue, int t,
			int deltaTime) {
		// Doubling t splits the span in half: the first half eases in over half the delta and the
		// second half eases out from start + delta/2.
		int t2 = t << 1;
		if (t2 < deltaTime) {
			int delta2 = (endValue - startValue) >> 1;
			return delta2 * (t2 * t2 / deltaTime) / deltaTime + startValue;
		} else {
			// The second half is re-based to the midpoint; e.g. 0 to 100, d=10: t=5 gives t2=0 and
			// -50*(0-10)/10 = 50, and t=10 gives t2=10 and -50*(-10-10)/10 = 100.
			t2 -= deltaTime;
			int delta2 = (endValue - startValue) >> 1;

			return -delta2 * (t2 * (t2 - (deltaTime << 1)) / deltaTime - deltaTime)
					/ deltaTime + startValue;
		}

	}

	
	/******************************************************************************
	 * 以下为静态常量定义。
	 */

	private static final int KFRAME_FILTERING = 0;
	private static final int KFRAME_MOTION = 1;
	private static final int KFRAME_MOTION1 = 2;
	private static final int KFRAME_ROTATION = 3;
	private static final int KFRAME_SCALE = 4;
	private static final int KFRAME_INTERLACING = 5;

	/**
	 * Per-keyframe interpolation codes; KEYFRAME_VIS holds the start value with no blending.
	 */
	private static final int KEYFRAME_LINEAR = 0;
	private static final int KEYFRAME_VIS = 1;
	private static final int KEYFRAME_EASE_IN = 2;
	private static final int KEYFRAME_EASE_OUT = 3;
	private static final int KEYFRAME_EASE_INOUT = 4;
	
	/**
	 * Shared zero-length array for empty tracks, so getKeyCount returns 0.
	 */
	private static final int[] EMPTY_INTS = {};

}
