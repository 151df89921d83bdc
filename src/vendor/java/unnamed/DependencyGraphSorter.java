/*
 * Checks a list of components for duplicate sole providers and for dependency cycles; it returns
 * nothing on success. Each component becomes one DependencyNode, filed under every interface it
 * provides. Dependencies then link each dependent to its providers. A Kahn-style pass repeatedly
 * removes nodes that nothing depends on. If fewer nodes are removed than there are components, the
 * nodes still holding edges both ways are reported in a DependencyCycleException.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public abstract class DependencyGraphSorter {
	public static void validateDependencies(ArrayList components) {
		HashMap interfaceToProviders = new HashMap<>(components.size());
		int orderedCount = 0;
		for (final Object component : components) {
			final DependencyNode dependencyNode = new DependencyNode((ComponentInfo) component);
			for (final Class clazz : (Set<Class>) dependencyNode.info.providedInterfaces) {
				final boolean soleProvider = dependencyNode.info.scope == 0;
				// Scope 0 marks a sole provider; the key carries the opposite flag, so sole and
				// other providers of one class are kept in separate sets.
				final ComponentKey componentKey = new ComponentKey(clazz, !soleProvider);
				if (!interfaceToProviders.containsKey(componentKey)) {
					interfaceToProviders.put(componentKey, new HashSet<>());
				}
				final Set providers = (Set) interfaceToProviders.get(componentKey);
				// A second scope-0 provider of the same class fails, e.g. two scope-0 components
				// both providing one interface; providers of other scopes simply join the set.
				if (!providers.isEmpty() && soleProvider) {
					Errors.fail(CodecBinder.join("Multiple components provide ", clazz, "."));
					return;
				}
				providers.add(dependencyNode);
			}
		}
		final Iterator providerSets = interfaceToProviders.values().iterator();
		while (providerSets.hasNext()) {
			for (final DependencyNode node : (Set<DependencyNode>) providerSets.next()) {
				for (final Dependency dependency : (Set<Dependency>) node.info.dependencies) {
					if (dependency.kind == 0) {
						// Only kind-0 dependencies make edges, and an injectType of 2 looks up the
						// flagged key; a dependency with no provider is skipped, not reported.
						final Set providers = (Set) interfaceToProviders.get(new ComponentKey(dependency.injectedClass, dependency.injectType == 2));
						if (providers == null) {
							continue;
						}
						for (final DependencyNode provider : (Set<DependencyNode>) providers) {
							node.outgoing.add(provider);
							provider.incoming.add(node);
						}
					}
				}
			}
		}
		final HashSet<DependencyNode> allNodes = new HashSet<>();
		// A node providing several interfaces sits in several sets, and the HashSet keeps one copy
		// of it.
		for (final Set providerSet : (Collection<Set>) interfaceToProviders.values()) {
			allNodes.addAll(providerSet);
		}
		final HashSet<DependencyNode> ready = new HashSet<>();
		for (final DependencyNode node : allNodes) {
			if (node.incoming.isEmpty()) {
				ready.add(node);
			}
		}
		// orderedCount counts the nodes that could be ordered; any left over lie on a cycle
		while (!ready.isEmpty()) {
			final DependencyNode node = ready.iterator().next();
			ready.remove(node);
			++orderedCount;
			for (final DependencyNode dependent : (Set<DependencyNode>) node.outgoing) {
				dependent.incoming.remove(node);
				if (dependent.incoming.isEmpty()) {
					ready.add(dependent);
				}
			}
		}
		if (orderedCount == components.size()) {
			return;
		}
		final ArrayList cycleMembers = new ArrayList<>();
		for (final DependencyNode node : allNodes) {
			if (!node.incoming.isEmpty() && !node.outgoing.isEmpty()) {
				cycleMembers.add(node.info);
			}
		}
		throw new DependencyCycleException("Dependency cycle detected: " + Arrays.toString(cycleMembers.toArray()));
	}
}
