package elnofen.client;

/**
 * Reserved Type.
 */
public class ReservedType {
}
