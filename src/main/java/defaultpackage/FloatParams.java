package defaultpackage;

public class FloatParams {
    public float valueA;
    public float valueB;
    public float valueC;
    public float valueD;
    public float valueE;
    public float valueF;
    public float valueG;

    public FloatParams() {
        reset();
    }

    public void reset() {
        this.valueF = 0.8f;
        this.valueE = 0.8f;
    }
}
