package unnamed;

/**
 * Progress of an install piece, as a fraction from 0 to 1.
 */
public class ProgressEvent {
    private final Object source;
    private float progress;

    public ProgressEvent(Object source, float progress) {
        this.source = source;
        this.progress = progress;
    }

    public Object getSource() {
        return source;
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }
}
