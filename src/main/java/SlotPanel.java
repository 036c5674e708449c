/*
 * Keeps up to five animated entries in parallel arrays, a kind of -1 marking a free slot. spawn
 * fills the first free slot with kind 3 and its start, end and time values, while draw renders
 * only slots whose kind is 4 to 7, each with the sprite indexed by its kind. The constructor sizes
 * sprites to spriteIds and loads only ids other than -1.
 */
import javax.microedition.lcdui.Graphics;

public final class SlotPanel {
	
	int[] offsets;
	int[] xs;
	int[] kinds;
	int[] frames;
	int[] speeds;
	int[] targets;
	Icon[] sprites;

	private int[] spriteIds = new int[] {
        -1, -1, -1, -1, -1, -1, -1, -1
    };
	int[] durations = new int[] {
        -1, -1, -1, 3000, 900, 900, 900, 900
    };
	
	int lastIndex = -1;

	String label;

	public SlotPanel() {
		offsets = new int[5];
		xs = new int[5];
		kinds = new int[] {-1, -1, -1, -1, -1};
		targets = new int[5];
		speeds = new int[5];
		frames = new int[5];
		sprites = new Icon[spriteIds.length];
		for (int i = spriteIds.length - 1; i >= 0; --i) {
			if (spriteIds[i] != -1) {
				sprites[i] = ResourceLoader.loadIcon(spriteIds[i]);
			}
		}
		Util.nextHandle(-2);
		Util.nextHandle(-2);
		Util.nextHandle(-2);
		Util.configure(Util.nextHandle(-2), new String[] {
            "50"
        });
	}

	public final void draw(Graphics g, int baseX, int scroll) {
		for (int i = 0; i < 5; i++) {
			int kind = kinds[i];
			if (kind != -1 && kind >= 4 && kind <= 7) {
				// The offset is scaled by 10/256, e.g. 256 moves 10 pixels right of baseX.
				int offsetX = baseX + ((10 * offsets[i]) >> 8);
				if (sprites[kind] != null) {
					sprites[kind].draw(g, offsetX, 122);
				}
			}
		}
	}

	public final void spawn(int startPos, int endPos, int kind, int time) {
		for (int i = 0; i < 5; i++) {
			// Takes the first free slot; when all five slots are busy the call does nothing.
			if (kinds[i] == -1) {
				kinds[i] = 3;						
				offsets[i] = startPos ;		
				xs[i] = endPos;
				speeds[i] = time;
				frames[i] = 0;
				targets[i] = -1;
				if (sprites[3] != null)
					sprites[3].play(0, 1, true);
				return;
			}
		}
	}
}
