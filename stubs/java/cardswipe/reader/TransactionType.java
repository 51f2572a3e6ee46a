package cardswipe.reader;

/**
 * Stand-in for the swipe reader library's payload holder of a configuration section; it carries
 * nothing the tree reads.
 */
public class TransactionType {
}
