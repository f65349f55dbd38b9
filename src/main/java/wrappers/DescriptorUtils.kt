/*
 * `wrap` returns the provider unchanged when its descriptor reports valid, and otherwise returns
 * the provider wrapped in a `SafeDescriptor`.
 */
package wrappers

import provider.DescriptorProvider
import safe.SafeDescriptor

object DescriptorUtils {
    fun wrap(provider: DescriptorProvider): DescriptorProvider {
        val inner = provider.descriptor
        return if (inner.isValid()) {
            provider
        } else {
            SafeDescriptor(provider)
        }
    }
}
