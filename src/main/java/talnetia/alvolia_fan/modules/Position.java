/*
 * A grid coordinate with across and down parts, compared by value so it can act as a key in
 * hash-based collections.
 */
package talnetia.alvolia_fan.modules;

public class Position {

    public int down;
    public int across;

    protected Position() { }

    @Override
    public boolean equals(Object o) {

        if (o==null || o.getClass()!=this.getClass())
            return false;

        Position p = (Position)o;
        return p.down==this.down && p.across==this.across;

    }

    public Position(int across, int down) {

        this.down=down;
        this.across=across;

    }

    public Position(Position pos){

        across=pos.across;
        down=pos.down;
    }

    @Override
    public int hashCode() {
        // XOR of the two parts. (3,5) and (5,3) both give 6, which is allowed because equal
        // positions still get equal hashes.
        return across^down;
    }

    @Override
    public String toString() {
        return "["+across+" x "+down+"]";
    }

}
