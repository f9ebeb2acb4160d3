/*
 * Stateless 2D geometry helpers on float points: power-of-two rounding, perpendicular foot, box
 * and polygon containment, distance, clockwise rotation, segment crossing and direction angle.
 * Methods that return points build new MPoint objects and leave their arguments unchanged.
 * angleVector and rotate share one convention: the angle angleVector gives for a direction turns
 * (1,0) onto it under rotate, e.g. (0,1) gives 3π/2.
 */
package com.ant.crazybombs;

public class Matic {
    public static class MPoint
    {
        public float x,y;
        public MPoint(float xM,float yM)
        {
            x=xM;
            y=yM;
        }
        public void setXY(float xM,float yM)
        {
            x=xM;
            y=yM;
        }
    }

    public static class MPoint3
    {
        public float x,y,z;
        public MPoint3(float xM,float yM,float zM)
        {
            x=xM;
            y=yM;
            z=zM;
        }
        public void setXYZ(float xM,float yM,float zM)
        {
            x=xM;
            y=yM;
            z=zM;
        }
    }
    /**
     * Smallest power of two at least d, never below 2: d=100 gives 128, d=64 gives 64, d=1 gives
     * 2.
     */
    public static int pow2(int d)
    {
        int a=2;
        while(a<d)
            a=a*2;
        return a;
    }

    public static class MVector
    {
        public float x1,y1,x2,y2;
        /**
         * dx/dy are set only by the constructor and setVector, so call setVector after changing an
         * end point.
         */
        public float dx,dy;

        public MVector(float xM1,float yM1,float xM2,float yM2)
        {
            x1=xM1;
            y1=yM1;
            x2=xM2;
            y2=yM2;
            dx=xM2-xM1;
            dy=yM2-yM1;
        }
        public void setVector()
        {
            dx=x2-x1;
            dy=y2-y1;
        }
    }
    /**
     * Foot of the perpendicular from C onto line AB: F is C moved along AB's normal, k2 is where
     * line CF meets AB, D = C + k2·(F−C). Example A(0,0), B(10,0), C(3,5): F=(3,15),
     * k2=−50/100=−0.5, D=(3,0). If A equals B, k2 is 0/0, so NaN.
     */
    public static MPoint perpendicular(MPoint A,MPoint B,MPoint C){ //A -x1 B -x2

        MPoint D;               //D результат
        D=new MPoint(0,0);
        MPoint F;
        F=new MPoint(0,0);
        F.x=C.x-(B.y-A.y);
        F.y=C.y+(B.x-A.x);

        double k2;             //k2- коэффициент, k1=1
        k2=((C.x-A.x)*(B.y-A.y)-(B.x-A.x)*(C.y-A.y))/((B.x-A.x)*(F.y-C.y)-(F.x-C.x)*(B.y-A.y));


        //x b=(x2-x1)k1+x1       b=k1=k2
        D.x= (float) ((F.x-C.x)*k2+C.x);    //b=k1=k2
        D.y=(float) ((F.y-C.y)*k2+C.y);

        return D;
    }

    /**
     * True when C lies in the axis-aligned box spanned by A and B, edges included, in either
     * corner order.
     */
    public static boolean pointZone(MPoint C,MPoint A,MPoint B){
        return (((C.x>=A.x)&&(C.x<=B.x))||((C.x<=A.x)&&(C.x>=B.x)))
                &&(((C.y>=A.y)&&(C.y<=B.y))||((C.y<=A.y)&&(C.y>=B.y)));
    }

    public static float distance(MPoint A,MPoint B){
        float d;
        d=(float) Math.sqrt((A.x-B.x)*(A.x-B.x)+(A.y-B.y)*(A.y-B.y));
        return d;
    }
    public static float distance(float x1,float y1,float x2,float y2){
        MPoint A=new MPoint(x1,y1);
        MPoint B=new MPoint(x2,y2);
        return distance(A,B);
    }
    /**
     * Angle in radians, turning clockwise in y-up axes: (1,0) by π/2 becomes (0,−1).
     */
    public static MPoint rotate(MPoint A,float angle){

        MPoint D;
        D=new MPoint(0,0);
        float cos,sin;
        cos=(float) Math.cos(angle);
        sin=(float) Math.sin(angle);
        D.x=A.x*cos+A.y*sin;
        D.y=-A.x*sin+A.y*cos;
        return D;
    }
    public static MPoint rotate(float x,float y,float angle){
        MPoint D=new MPoint(x,y);
        return rotate(D,angle);
    }



    /**
     * Segments cross when both crossing parameters Ch1/Zn and Ch2/Zn lie in [0,1]; parallel or
     * collinear segments give Zn=0 and false, and float division by zero yields infinity or NaN,
     * not an exception.
     */
    public static boolean linesCross(MPoint A1,MPoint B1,MPoint A2,MPoint B2){
        float Zn,Ch1,Ch2;
        Zn=(B2.y-A2.y)*(B1.x-A1.x)-(B2.x-A2.x)*(B1.y-A1.y);
        Ch1=(B2.x-A2.x)*(A1.y-A2.y)-(B2.y-A2.y)*(A1.x-A2.x);
        Ch2=(B1.x-A1.x)*(A1.y-A2.y)-(B1.y-A1.y)*(A1.x-A2.x);
        return ((Zn!=0)&(Ch1/Zn<=1)&(Ch1/Zn>=0)&(Ch2/Zn<=1)&(Ch2/Zn>=0));


    }

    /**
     * Even-odd ray casting: each edge from P[j] to P[i] that straddles A.y (half-open, so
     * horizontal edges and zero divisors are skipped) flips res if it crosses right of A. An empty
     * array gives false.
     */
    public static boolean pointInPoly(MPoint[] P,MPoint A)
    {
        int N_POINT=P.length;
        int j = N_POINT-1 ;
        boolean res = false;

        for (int i=0; i<N_POINT; j=i++) {
            if ( ((P[i].y <= A.y) && (A.y < P[j].y)) || ((P[j].y <= A.y) && (A.y < P[i].y)) )
                if (A.x < (P[j].x - P[i].x) * (A.y - P[i].y) / (P[j].y - P[i].y) + P[i].x)
                    res = !res;
        }

        return res;
    }

    public static boolean pointInPoly(MPoint[] P,float x,float y)
    {
        MPoint A=new MPoint(x,y);
        return pointInPoly(P,A);
    }

    /**
     * Angle in [0, 2π) from the +x axis, via acos against a fixed (100,0); a negative cross
     * product (dy > 0) takes 2π minus it. A zero-length vector returns 0.
     */
    public static float angleVector(float x1,float y1,float x2,float y2){
        Matic.MVector E1,E2;
        E1=new Matic.MVector(x1,y1,x2,y2);
        E2=new Matic.MVector(x1,y1,100+x1,y1);

        float angle;
        if ((E1.dx==0)&&(E1.dy==0)) angle=0;
        else  {
            angle=(float)Math.acos((E1.dx*E2.dx+E1.dy*E2.dy)/(Math.sqrt(E1.dx*E1.dx+E1.dy*E1.dy)*Math.sqrt(E2.dx*E2.dx+E2.dy*E2.dy)));
            if (E1.dx*E2.dy-E2.dx*E1.dy<0) angle=(float)((2*Math.PI)-angle);
        }
        return angle;
    }
}
