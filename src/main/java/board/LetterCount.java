package board;

/**
 * A mutable pair of public ints; the constructor stores them without checks.
 */
public class LetterCount {
public int x;
public int y;
public LetterCount(int x, int y) {
	super();
	this.x = x;
	this.y = y;
}


}
