package ch.schiller.commons.fx;

/**
 * Converts values between a source and a target type, both ways.
 */
public interface IMapper<S, T> {

	T toTargetType(S source);

	S toSourceType(T target);
}
