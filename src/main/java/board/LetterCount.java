package board;

/**
 * Letter cells on the board: how many there are and how many hold a letter. The constructor stores
 * them without checks.
 */
public class LetterCount {
public int total;
public int filled;
public LetterCount(int total, int filled) {
	super();
	this.total = total;
	this.filled = filled;
}


}
