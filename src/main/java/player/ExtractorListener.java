package player;

/**
 * Listener a MediaExtractor holds (setListener).
 */
public interface ExtractorListener {
}
