/*
 * Holds a linear function, constant + coefX * x + coefY * y, over integer points. evaluate
 * computes it, and isAbove and isBelow test its sign strictly. The static determinant of three
 * such functions decides isClockwise.
 */
package unnamed;

import java.awt.Point;

import org.apache.log4j.Logger;

final class Plane2D
{

    private static final Logger LOG = Logger.getLogger(Plane2D.class);
    protected double constant;
    protected double coefX;
    protected double coefY;

    public Plane2D(double c, double a, double b)
    {
        constant = c;
        coefX = a;
        coefY = b;
    }

    public static final Plane2D UNIT_X = new Plane2D(1.0D, 0.0D, 0.0D);

    /**
     * Negates this object in place and returns it, so calling it on the shared UNIT_X changes that
     * object for every user.
     */
    public Plane2D negate()
    {
        constant = -constant;
        coefX = -coefX;
        coefY = -coefY;
        return this;
    }

    public double evaluate(Point point)
    {
        return constant + coefX * point.x + coefY * point.y;
    }

    public double cross(Plane2D other)
    {
        return coefX * other.coefY - coefY * other.coefX;
    }

    /**
     * A point where the value is exactly zero is neither above nor below.
     */
    public boolean isAbove(Point point)
    {
        if (evaluate(point) > 0.0D)
        {
            return true;
        } else
        {
            return false;
        }
    }

    public boolean isBelow(Point point)
    {
        if (evaluate(point) < 0.0D)
        {
            return true;
        } else
        {
            return false;
        }
    }

    /**
     * The 3 by 3 determinant of the rows (constant, coefX, coefY), expanded along the constants.
     * Example: (0, 1, 0), (0, 0, 1) and (1, 0, 0) give 1 * first.cross(second) = 1, so isClockwise
     * is false.
     */
    public static double determinant(Plane2D first, Plane2D second, Plane2D third)
    {
        return first.constant * second.cross(third) - second.constant * first.cross(third) + third.constant * first.cross(second);
    }

    public static boolean isClockwise(Plane2D first, Plane2D second, Plane2D third)
    {
        if (determinant(first, second, third) < 0.0D)
        {
            return true;
        } else
        {
            return false;
        }
    }

    @Override
    public String toString()
    {
        return (new StringBuilder(" (")).append(constant).append("; ").append(coefX).append(", ").append(coefY).append(")  ").toString();
    }
}
