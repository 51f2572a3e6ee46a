package cardswipe.reader;

/**
 * Stand-in for the swipe reader library's device description (3 platform, 5 phone model); an
 * unset number reads as "".
 */
public class DeviceInfo extends ParameterSet {
}
